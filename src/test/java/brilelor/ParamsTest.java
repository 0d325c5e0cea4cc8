/*
 * Checks the parameters screen against its 23-line file. grava writes the lines in UTF-8 with
 * CRLF, and le reads them back. Each test opens a new params so that it loads the file, then
 * clicks buttons by their text and compares the file that results.
 */
package brilelor;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** A tela de parâmetros e o arquivo de 23 linhas. */
public class ParamsTest {

    /**
     * Every value is distinct, so a line saved in the wrong position changes the comparison.
     */
    static final List<String> ARQUIVO = Arrays.asList("projetoWs", "2500", "projetoRet", "linha4", "Epson",
            "servidor-balcao", "LPT3", "ESC@", "ESCm", "s", "Pizzaria Teste", "Volte sempre", "T", "QTD", "OBS",
            "Cozinha", "servidor-cozinha", "LPT4", "INI", "FIM", "F", "T", "F");

    static void grava(List<String> linhas) throws Exception {
        Files.write(params.ma.arqParams.toPath(), (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    static List<String> le() throws Exception {
        return Files.readAllLines(params.ma.arqParams.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void salvarRegravaNaOrdemEmQueLeu() throws Exception {
        List<String> arquivo = new ArrayList<>(ARQUIVO);
        // só "s" e "T" exatos marcam as caixas
        arquivo.set(9, "S");
        arquivo.set(12, "t");
        grava(arquivo);
        Apoio.clica(new params(), "Salvar");
        List<String> esperado = new ArrayList<>(ARQUIVO);
        // Values the screen didn't recognise load as unchecked boxes, and Salvar writes them back
        // as "n" and "F".
        esperado.set(9, "n");
        esperado.set(12, "F");
        assertEquals(esperado, le());

        grava(ARQUIVO);
        // Each click toggles a box: index 12 goes from "T" to "F" and index 20 from "F" to "T".
        // Index 9 stays "s".
        Apoio.clica(new params(), "Imprimir duas vias para Delivery", "Sempre imprimir duas vias", "Salvar");
        esperado = new ArrayList<>(ARQUIVO);
        esperado.set(12, "F");
        esperado.set(20, "T");
        assertEquals(esperado, le());
    }

    @Test
    public void cancelarDepoisDeLimparNaoMudaOArquivo() throws Exception {
        grava(ARQUIVO);
        // Limpar only clears the screen; Cancelar then leaves without writing.
        Apoio.clica(new params(), "Limpar", "Cancelar");
        assertEquals(ARQUIVO, le());
    }

    @Test
    public void primeiraExecucaoGravaOsPadroes() throws Exception {
        params.ma.arqParams.delete();
        // With no file present, this writes the defaults listed below.
        params.inicializaParams();
        assertEquals(Arrays.asList("nomeProjeto", "5000", "nomeProjeto", "", "nomeImpressora", "localhost", "LPT1",
                "", "", "n", "Nome da Empresa", "Mensagem da Comanda", "F", "CL2", "CL5", "", "", "LPT2", "", "",
                "F", "F", "F"), le());
    }
}
