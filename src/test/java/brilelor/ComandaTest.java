/*
 * Builds a ticket through BrileLor.criaTxt and checks the text file it writes. The order is one
 * line of semicolon-separated fields, and each product is a line of comma-separated fields.
 * comanda sets the four static fields the ticket prints before each call, then reads the file
 * back. The first test fixes a whole delivery ticket paid in cash. The second checks only some
 * pieces of a counter order paid by card, plus which sections are missing.
 */
package brilelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** A comanda que criaTxt escreve em tmpComanda.txt. */
public class ComandaTest {

    /**
     * The company name, closing message and two column headers are static state that criaTxt
     * reads, so they are set here before every ticket. The order line is split on ";", so empty
     * fields in the middle, as in "502;;;Cartao", stay as empty strings.
     */
    static String comanda(String pedido, String... produtos) throws Exception {
        BrileLor.nomeEmpresa = "Pizzaria Teste";
        BrileLor.mensagemComanda = "Volte sempre";
        BrileLor.nomeColuna2 = "QTD";
        BrileLor.nomeColuna5 = "OBS";
        BrileLor.criaTxt(new ArrayList<>(Arrays.asList(pedido.split(";"))), new ArrayList<>(Arrays.asList(produtos)));
        // Removing "\r" lets the expected text be joined with "\n" alone, whatever line ending
        // criaTxt writes.
        return new String(Files.readAllBytes(new File(BrileLor.ma.diretorio + "\\" + BrileLor.ma.tmpComanda).toPath()))
                .replace("\r", "");
    }

    @Test
    public void deliveryEmDinheiroComTroco() throws Exception {
        // A "~" in a field prints as a comma, so "Rua das Flores~ 123" becomes "Rua das Flores,
        // 123". Amounts print with a decimal comma: 35.50 shows as "35,50". The change agrees with
        // the amounts: 50.00 paid minus the 45.50 total is the 4.50 in the fourth field. The
        // second product ends in "\r" and still prints "5,00".
        String txt = comanda("Maria da Silva;(11) 3333-2222;1001;4.50;45.50;Rua das Flores~ 123~ apto 45~ Jardim "
                + "Primavera~ Sao Paulo - SP~ CEP 01234-567;Delivery;2026-12-17 19:30:00;501;5.00;Entregar no portao "
                + "dos fundos~ tocar a campainha duas vezes;Dinheiro;50.00;1.00;2.00",
                "1,1,G,Metade calabresa~ metade mussarela~ borda recheada com catupiry e massa fina bem assada,_,_,0,"
                + "Pizza Calabresa,35.50", "2,1,L,_,_,_,0,Refrigerante,5.00\r");
        // The final empty element makes the expected text end with a newline. Long address,
        // observation and product text wraps onto indented lines of the ticket.
        assertEquals(String.join("\n",
                "  =============================================",
                "     Pizzaria Teste     ",
                "  =============================================",
                "  *********** NAO E DOCUMENTO FISCAL **********",
                "  =============================================",
                "  PEDIDO  : 1001                    Delivery    ",
                "  Cliente : Maria da Silva                     ",
                "  Telefone: (11) 3333-2222",
                "  Endereco: Rua das Flores, 123, apto 45, ",
                "            Jardim Primavera, Sao Paulo - SP, ",
                "            CEP 01234-567",
                "",
                "  Observacao: Entregar no portao dos fundos, ",
                "           tocar a campainha duas vezes           ",
                "  =============================================",
                "QTD PRODUTO               TAM OBS   VALOR",
                "  1       Pizza Calabresa       G         35,50",
                "           Metade calabresa, metade mussarela, ",
                "           borda recheada com catupiry e massa ",
                "           fina bem assada",
                "  1       Refrigerante          L          5,00",
                "  _____________________________________________",
                "                Valor da entrega: R$       5,00",
                "                        Desconto: R$       1,00",
                "                       Adicional: R$       2,00",
                "                 TOTAL DO PEDIDO: R$      45,50",
                "                 Forma pagamento: R$      50,00",
                "                           Troco: R$       4,50",
                "  17/12/2026 19:30:00",
                "  ============================================",
                "   Volte sempre  ",
                "   - - - - - - - - - - - - - - - - - - - - - -",
                "            www.webservice.example",
                " ",
                " ",
                "_",
                ""), txt);
    }

    @Test
    public void outraFormaDePagamentoSemTaxasNemTroco() throws Exception {
        // The delivery fee and observation fields are empty, and the payment amount, discount and
        // additional fee are 0.00. The expected output drops each of those lines. "Cartao"
        // replaces the cash amount line.
        String txt = comanda("Joao Souza;(11) 3333-2222;1002;0.00;34.00;Av. Brasil~ 500;Balcao;2026-12-17 19:45:00;"
                + "502;;;Cartao;0.00;0.00;0.00", "3,2,M,Bem passado,_,_,0,X-Burguer,30.00");
        // With no observation, the padded address line is followed directly by the separator.
        assertTrue(txt, txt.contains("\n  Endereco: Av. Brasil, 500                    \n  ====="));
        assertTrue(txt, txt.contains("\n  2       X-Burguer             M         30,00\n           Bem passado"));
        assertTrue(txt, txt.contains("\n                 TOTAL DO PEDIDO: R$      34,00\n"
                + "                 Forma Pagamento: Cartao\n  17/12/2026 19:45:00\n"));
        // Each label that only appears for a fee, a discount, an additional charge, change or an
        // observation must be missing.
        for (String ausente : new String[]{"Observacao", "entrega:", "Desconto", "Adicional", "Troco"}) {
            assertFalse(ausente, txt.contains(ausente));
        }
    }
}
