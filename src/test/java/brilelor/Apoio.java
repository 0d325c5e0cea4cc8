package brilelor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import com.sun.net.httpserver.HttpServer;

/**
 * Apoio dos testes: o stand-in do web service, as portas como named pipes e os botões da tela de
 * parâmetros.
 */
class Apoio {

    static final String CABECALHO = "NAO E DOCUMENTO FISCAL";

    /** Clica os botões (caixas e Salvar, Limpar, Cancelar) pelo texto, como o usuário. */
    static void clica(params p, String... textos) {
        for (String texto : textos) {
            botao(p.getContentPane(), texto).doClick();
        }
    }

    static AbstractButton botao(Container c, String texto) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText())) {
                return (AbstractButton) filho;
            }
            if (filho instanceof Container) {
                AbstractButton achado = botao((Container) filho, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** Grava o arquivo de parâmetros como o Salvar, com as caixas desmarcadas. */
    static void gravaParams(String porta, String portaCozinha, String tpoLoop) {
        manArq ma = params.ma;
        ma.delArq();
        for (String linha : new String[]{"loja", tpoLoop, "loja", "", "balcao", "localhost", porta, "", "", "n",
                "Pizzaria Teste", "Volte sempre", "F", "QTD", "OBS", "", "", portaCozinha, "", "", "F", "F", "F"}) {
            ma.salvaArq(linha);
        }
    }

    /** O stand-in do web service, com os pedidos do exemplo; guarda o que ele imprime. */
    static class Servidor {
        final Process processo;
        final StringBuffer saida = new StringBuffer();
        final String endereco;

        Servidor() throws Exception {
            int porta;
            try (ServerSocket s = new ServerSocket(0)) {
                porta = s.getLocalPort();
            }
            endereco = "http://127.0.0.1:" + porta + "/";
            processo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ServidorWs.java",
                    String.valueOf(porta), "stubs/pedidos.txt").redirectErrorStream(true).start();
            Thread leitor = new Thread(() -> {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(processo.getInputStream(), "UTF-8"))) {
                    for (String l; (l = r.readLine()) != null; ) {
                        saida.append(l).append('\n');
                    }
                } catch (Exception e) {
                }
            });
            leitor.setDaemon(true);
            leitor.start();
            espera(() -> saida.indexOf("ServidorWs na porta") >= 0);
        }
    }

    /** Uma porta de impressora como named pipe, lida sem parar como a impressora. */
    static class Porta {
        final String nome;
        final File fifo;
        final StringBuffer lido = new StringBuffer();

        Porta(File pasta, String nome) throws Exception {
            this.nome = new File(pasta, nome).getPath();
            fifo = new File(this.nome + ":");
            fifo.delete();
            new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor();
            Thread leitor = new Thread(() -> {
                // aberto também para escrita, o pipe não se fecha entre uma comanda e outra
                try (RandomAccessFile in = new RandomAccessFile(fifo, "rw")) {
                    byte[] bytes = new byte[4096];
                    for (int n; (n = in.read(bytes)) > 0; ) {
                        lido.append(new String(bytes, 0, n, "UTF-8"));
                    }
                } catch (Exception e) {
                }
            });
            leitor.setDaemon(true);
            leitor.start();
        }

        /** Quantas comandas chegaram desde a última vez: uma marca fecha o que já foi escrito. */
        int copias() throws Exception {
            try (FileOutputStream out = new FileOutputStream(fifo)) {
                out.write("#FIM#".getBytes());
            }
            espera(() -> lido.indexOf("#FIM#") >= 0);
            String texto = lido.toString();
            lido.setLength(0);
            return texto.split(CABECALHO, -1).length - 1;
        }
    }

    /** Um web service que dá o pedido e responde à consulta dos produtos com o status dado. */
    static HttpServer ws(String pedido, int statusProdutos, String produtos) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", troca -> {
            boolean ped = new String(troca.getRequestBody().readAllBytes(), "UTF-8").startsWith("OBJ1=PED");
            byte[] corpo = (ped ? pedido : produtos).getBytes("UTF-8");
            troca.sendResponseHeaders(ped ? 200 : statusProdutos, corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        s.start();
        BrileLor.servidorWs = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        return s;
    }

    /** Fecha as mensagens de erro do programa, como o OK do usuário. */
    static void fechaMensagens() {
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    interface Condicao {
        boolean ok() throws Exception;
    }

    static void espera(Condicao c) throws Exception {
        for (int i = 0; i < 600 && !c.ok(); i++) {
            Thread.sleep(100);
        }
        if (!c.ok()) {
            throw new AssertionError("tempo esgotado");
        }
    }
}
