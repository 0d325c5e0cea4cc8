package brilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** As caixas da tela de parâmetros chegando à impressão, a cada loop, e o log do loop. */
public class ImpressaoTest {

    static Apoio.Porta balcao;
    static Apoio.Porta cozinha;
    Apoio.Servidor ws;

    @BeforeClass
    public static void portas() throws Exception {
        File pasta = new File("target/portas");
        pasta.mkdirs();
        balcao = new Apoio.Porta(pasta, "LPT1");
        cozinha = new Apoio.Porta(pasta, "LPT2");
    }

    @Before
    public void inicia() throws Exception {
        // ServidorWs keeps its printed marks in memory, so a new process makes every example order
        // unprinted again for each test.
        ws = new Apoio.Servidor();
        BrileLor.servidorWs = ws.endereco;
        Apoio.gravaParams(balcao.nome, "", "1000");
    }

    @After
    public void para() {
        ws.processo.destroy();
    }

    /** O que um loop de main faz com o pedido da vez. */
    static void loop() {
        // This must run before consultaPedWS, or a change saved from the screen would not be read.
        BrileLor.carregaVariaveis();
        BrileLor.consultaPedWS();
    }

    @Test
    public void duasViasParaDeliverySoEnquantoMarcada() throws Exception {
        // gravaParams leaves the boxes unchecked, so one click checks the box. The second click,
        // on a new screen loaded from the saved file, unchecks it.
        Apoio.clica(new params(), "Imprimir duas vias para Delivery", "Salvar");
        loop();
        assertEquals(2, balcao.copias());
        Apoio.clica(new params(), "Imprimir duas vias para Delivery", "Salvar");
        loop();
        assertEquals(1, balcao.copias());
    }

    @Test
    public void sempreDuasViasParaQualquerPedido() throws Exception {
        // o pedido Delivery marcado como impresso: o da vez passa a ser o de Balcao
        BrileLor.carregaVariaveis();
        BrileLor.pedidoAtual = "501";
        BrileLor.retornoWS("");
        Apoio.clica(new params(), "Imprimir duas vias para Delivery", "Salvar");
        loop();
        // Checking the delivery type shows that the single copy happens because the order is not a
        // delivery, not because of a leftover setting.
        assertEquals("Balcao", BrileLor.tipoEntrega);
        assertEquals(1, balcao.copias());
        Apoio.clica(new params(), "Sempre imprimir duas vias", "Salvar");
        loop();
        assertEquals(2, balcao.copias());
    }

    @Test
    public void cozinhaSoEnquantoTemPortaEOLoopVaiParaOLog() throws Exception {
        // The log is deleted so that the assertions only see entries from these two cycles.
        BrileLor.ma.arqLog.delete();
        Apoio.gravaParams(balcao.nome, cozinha.nome, "1000");
        loop();
        assertEquals(1, balcao.copias());
        assertEquals(1, cozinha.copias());
        Apoio.gravaParams(balcao.nome, "", "1000");
        loop();
        assertEquals(1, balcao.copias());
        assertEquals(0, cozinha.copias());
        String log = new String(Files.readAllBytes(BrileLor.ma.arqLog.toPath()));
        // With a kitchen port set, the log line is the port name followed by "-true". Without one,
        // the line is "-false" with an empty name.
        assertTrue(log, log.contains("\r\n" + cozinha.nome + "-true\r\n"));
        assertTrue(log, log.contains("\r\n-false\r\n"));
        assertFalse(log, log.contains("Exception"));
    }

    @Test
    public void pedidoQueNaoSaiNaImpressoraNaoEMarcado() throws Exception {
        // Each failure below shows a dialog, and this dismisses it in the background.
        Apoio.fechaMensagens();
        // stubs/pedidos.txt holds the order line followed by its products line, so index 0 is the
        // first order and index 1 is that order's products.
        String[] exemplo = Files.readAllLines(Paths.get("stubs/pedidos.txt")).toArray(new String[0]);
        // a data em outro formato: a comanda não se completa
        HttpServer outro = Apoio.ws(exemplo[0].replace("2026-12-17 19:30:00", "17/12/2026 19:30"), 200, exemplo[1]);
        // The flag is reset here, so the assertion reflects only this cycle.
        BrileLor.impresso = false;
        loop();
        outro.stop(0);
        assertFalse(BrileLor.impresso);
        // os produtos não vêm: erro do web service
        outro = Apoio.ws(exemplo[0], 500, "erro");
        loop();
        outro.stop(0);
        assertFalse(BrileLor.impresso);
        // Neither failed query may leave a ticket on the counter port.
        assertEquals(0, balcao.copias());
        // a porta falha na escrita
        BrileLor.servidorWs = ws.endereco;
        // The program writes to the port name plus ":", like the fifo in Porta. Here that file is
        // a link to /dev/full, and every write to it fails.
        File cheia = new File("target/portas/LPTX:");
        cheia.delete();
        Files.createSymbolicLink(cheia.toPath(), Paths.get("/dev/full"));
        Apoio.gravaParams("target/portas/LPTX", "", "1000");
        loop();
        assertFalse(BrileLor.impresso);
    }
}
