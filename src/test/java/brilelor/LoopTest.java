package brilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;

/** O loop de main, com a bandeja, contra o stand-in do web service. */
public class LoopTest {

    @Test
    public void imprimeCadaPedidoUmaVezEMarcaNoWs() throws Exception {
        File pasta = new File("target/loop");
        pasta.mkdirs();
        Apoio.Porta balcao = new Apoio.Porta(pasta, "LPT1");
        Apoio.Porta cozinha = new Apoio.Porta(pasta, "LPT2");
        Apoio.Servidor ws = new Apoio.Servidor();
        Apoio.gravaParams(balcao.nome, cozinha.nome, "500");
        Process main = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + System.getProperty("user.home"),
                "-DservidorWs=" + ws.endereco, "brilelor.BrileLor")
                .redirectErrorStream(true).redirectOutput(new File(pasta, "BrileLor.log")).start();
        try {
            // os dois pedidos e então duas consultas vazias: o loop seguinte não imprime mais nada
            Apoio.espera(() -> ws.saida.toString().split("-> 200 \\(vazio\\)", -1).length > 2);
            assertEquals(2, balcao.copias());
            assertEquals(2, cozinha.copias());
            for (String id : new String[]{"501", "502"}) {
                // Each order must be reported on both the counter and the kitchen endpoints.
                assertTrue(ws.saida.toString(), ws.saida.indexOf("/loja/app/wstux/wsRetImpresso.php {pedido_id=" + id + "}") >= 0);
                assertTrue(ws.saida.toString(), ws.saida.indexOf("/loja/app/wstux/wsRetImpressoCozinha.php {pedido_id=" + id + "}") >= 0);
            }
        } finally {
            // Both processes are killed even when an assertion fails.
            main.destroy();
            ws.processo.destroy();
        }
    }
}
