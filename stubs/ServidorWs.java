/*
 * Stand-in do web service de pedidos, para rodar o BrileLor nesta máquina. Não é o servidor real:
 * atende só o que o BrileLor chama (wsConsImpressao.php, wsRetImpresso.php e
 * wsRetImpressoCozinha.php, com qualquer nome de projeto no caminho), com os pedidos de um arquivo
 * UTF-8 de duas linhas por pedido: a linha do pedido e a linha dos seus produtos.
 *
 * Uso: java stubs/ServidorWs.java <porta> <arquivo>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServidorWs {

    // id do pedido (campo 8) -> { linha do pedido, linha dos produtos }
    static Map<String, String[]> pedidos = new LinkedHashMap<>();
    static Set<String> impressos = new HashSet<>();
    static Set<String> impressosCozinha = new HashSet<>();

    public static void main(String[] args) throws Exception {
        List<String> linhas = Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8);
        for (int i = 0; i + 1 < linhas.size(); i += 2) {
            pedidos.put(linhas.get(i).split(";")[8], new String[]{linhas.get(i), linhas.get(i + 1)});
        }
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        servidor.createContext("/", ServidorWs::atende);
        servidor.start();
        System.out.println("ServidorWs na porta " + args[0] + " com " + pedidos.size() + " pedidos");
    }

    static synchronized void atende(HttpExchange troca) throws java.io.IOException {
        String caminho = troca.getRequestURI().getPath();
        Map<String, String> campos = new HashMap<>();
        for (String par : new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nv = par.split("=", 2);
            campos.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8), nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
        }
        String resposta = "";
        int status = 200;
        String id = campos.getOrDefault("pedido_id", "");
        if (caminho.endsWith("/app/wstux/wsConsImpressao.php") && "PED".equals(campos.get("OBJ1"))) {
            for (Map.Entry<String, String[]> p : pedidos.entrySet()) {
                if (!impressos.contains(p.getKey())) {
                    resposta = p.getValue()[0];
                    break;
                }
            }
        } else if (caminho.endsWith("/app/wstux/wsConsImpressao.php") && "PROD".equals(campos.get("OBJ1"))) {
            String[] p = pedidos.get(campos.get("OBJ2"));
            resposta = p == null ? "" : p[1];
        } else if (caminho.endsWith("/app/wstux/wsRetImpresso.php") && pedidos.containsKey(id)) {
            impressos.add(id);
            resposta = "OK";
        } else if (caminho.endsWith("/app/wstux/wsRetImpressoCozinha.php") && pedidos.containsKey(id)) {
            impressosCozinha.add(id);
            resposta = "OK";
        } else {
            status = 404;
        }
        System.out.println(caminho + " " + campos + " -> " + status + " " + (resposta.isEmpty() ? "(vazio)" : resposta));
        byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
        troca.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }
}
