/*
 * Runs as a system tray program that keeps polling a web service for an order, writes that order
 * as a fixed-width text ticket and copies the ticket to one or two printer ports. main loops until
 * sair is set. While the tray's "Ativo" item is checked, each pass reloads settings through
 * carregaVariaveis, calls consultaPedWS up to three times and then calls retornoWS for each
 * printer that printed. consultaPedWS reads the order header, consultaProdWS reads its items,
 * criaTxt writes the ticket file, and imprime and imprime2 copy it to a port. All these steps
 * share the static fields below (settings, pedidoAtual, tipoEntrega and the printed flags), so
 * they must run in that order.
 */
package brilelor;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.xml.ws.http.HTTPException;

import org.json.JSONException;

/**
 * All members are static, and the methods talk to each other only through the fields below, so any
 * field left over from one pass can affect the next pass unless a method resets it first.
 */
public class BrileLor {

    /**
     * main's polling loop runs while this is false, and the JVM exits once the loop ends.
     */
    static boolean sair = false;  
    static String versaoPrograma = "";
    static String dataVersaoPrograma = "";
    static String enderecoWs = "";
    /**
     * Base URL read from the servidorWs system property, with a default. carregaVariaveis puts it
     * directly in front of the parameter-file text and a fixed path with no separator in between,
     * so the value needs its own trailing slash.
     */
    static String servidorWs = System.getProperty("servidorWs", "https://webservice.example/");
    static String tpoLoop = "";
    static String endRetWs = "";
    static String endRetWsCozinha = "";
    static String txt2 = "";
    static String nome = "";
    static String ip = "";
    static String porta = "";
    static String comIni = "";
    static String comFim = "";
    //cozinha - INI
    static String nomeCozinha = "";
    static String ipCozinha = "";
    static String portaCozinha = "";
    static String comIniCozinha = "";
    static String comFimCozinha = "";
    //cozinha - FIM
    static String pedidoAtual = "";
    /**
     * Set by criaTxt from header field 6 and read by imprime to decide on a second copy.
     * consultaPedWS resets it before criaTxt, so a ticket that fails early leaves it empty instead
     * of holding the previous order's value.
     */
    static String tipoEntrega = "";
    /**
     * Printed as the ticket's title line. mensagemComanda below is printed in the footer.
     */
    static String nomeEmpresa = "";
    static String mensagemComanda = "";
    /**
     * Text of the item being formatted at that moment. It is kept only so the error handlers in
     * criaTxt can pass it along with the header fields when formatting fails.
     */
    static String dadosProduto = "";
    static String dadosPedido = "";
    static String nomeColuna2 = "";
    static String nomeColuna5 = "";
    static boolean excluirArqLeituraWS = false;
    /**
     * Second copy only for orders whose delivery type is exactly "Delivery". duasViasSempre below
     * asks for a second copy of every ticket. Both are true only for an exact "T".
     */
    static boolean duasVias = false;
    static boolean duasViasSempre = false;
    /**
     * Set by imprime after the receipt printer accepted the ticket. main resets it at the start of
     * each pass and calls retornoWS("") only when it is true.
     */
    static boolean impresso = false;
    //cozinha - INI
    static boolean impressoCozinha = false;
    static boolean imprimirCozinha = false;
    //cozinha - FIM
    static boolean encontrouPedido = false;
    static boolean tentouPedido = false;
    /**
     * Picks cutPaperBema instead of cutPaper as the trailing sequence imprime sends to the receipt
     * printer. bematechCozinha does the same for the kitchen printer.
     */
    static boolean bematech = false;
    //cozinha - INI
    static boolean bematechCozinha = false;
    //cozinha - FIM
    
    static final String USER_AGENT = "Mozilla/5.0";
    /**
     * Sent after the ticket text when the printer is not flagged bematech.
     * PrintStream.print(char[]) writes the characters themselves, not the array's toString.
     */
    static char[] cutPaper = {}; 
    static String cutPaperBema = "";
    /**
     * Written before and after each item line in criaTxt's formatted branch, wrapping exactly one
     * printed item row.
     */
    static String negritoOn = String.valueOf(new char[]{}); 
    static String negritoOff = String.valueOf(new char[]{});
    
    static manArq ma = new manArq();
           
    /**
     * Sets up the tray icon and its menu, then runs the polling loop on the main thread. The menu
     * listeners run on the AWT event thread and only open the parameter window or exit.
     */
    public static void main(String[] args){
        
        // verifico se o sistema suporta a opção de trayicon - ícone na área de trabalho
        if (!SystemTray.isSupported()) {            
            // When there is no system tray the program ends here without polling at all.
            return;
        }

        // instância do systemtray
        SystemTray tray = SystemTray.getSystemTray();
        
        // adiciono imagem (ícone)
        final Image img = new ImageIcon(BrileLor.class.getResource("/img/logview.png")).getImage();

        // crio o menu (sys tray)
        PopupMenu popup = new PopupMenu();

        // crio o trayicon
        final TrayIcon trayIcon = new TrayIcon(img);
        
        // Scales the icon image to whatever size the tray area gives it.
        trayIcon.setImageAutoSize(true);
        
        // crio o submenu        
        MenuItem miParam = new MenuItem("Parâmetros");
        // Starts checked. The loop reads its state on every pass, so unchecking it pauses polling
        // without stopping the loop's sleep cycle.
        CheckboxMenuItem checkItem = new CheckboxMenuItem("Ativo", true);
        MenuItem miFechar = new MenuItem("Fechar");        
        // Each click opens a new parameter window. Changes saved there take effect on the next
        // pass, because carregaVariaveis rereads the file every time.
        ActionListener param = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                params p = new params();
                p.setVisible(true);
            }
        };
        miParam.addActionListener(param);
        ActionListener fechar = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ends the JVM immediately, even in the middle of a web call or a print.
                System.exit(0);
            }
        };
        miFechar.addActionListener(fechar);
        
        // adicionar items ao menu
        popup.add(miParam);
        popup.addSeparator();
        popup.add(checkItem);
        popup.addSeparator();
        popup.add(miFechar);
      
        // passo o menu ao trayicon
        trayIcon.setPopupMenu(popup);
        
        // adiciono o trayicon ao systemtray
        try {
            // If the icon cannot be added, the failure is only logged and polling still starts,
            // but there is then no menu to pause or close it.
            tray.add(trayIcon);
        } catch (AWTException e) {
            Logger.getLogger(BrileLor.class.getName()).log(Level.SEVERE, null, "#000 - Erro ao criar TrayIcon. - " + e);
        } 

        // main ->> do sistema        
        while(sair != true){                        
            
            // Only InterruptedException is caught here. Web, file and print errors are handled
            // inside the called methods and never reach this point.
            try {
                
                // When the item is unchecked, the pass skips all work but still sleeps for the
                // last loaded tpoLoop.
                if(checkItem.getState()){

                    // se arquivo parametros não exisitir, chama tela para digitar parâmetros - INI
                    if(!ma.arqParams.exists()){

                        // inicializando o arquivo de parâmetros
                        params.inicializaParams();

                        // chama a tela para inserir parâmetros
                        params p = new params();
                        p.setVisible(true);                    
                    }
                    // se arquivo parametros não exisitir, chama tela para digitar parâmetros - FIM

                    // lê arquivos e atribui valores às variáveis utilizadas no programa
                    carregaVariaveis();
                    // Reset before the lookup so a flag left true by the previous order cannot
                    // make retornoWS mark the new order.
                    impresso = false;
                    //cozinha - INI
                    impressoCozinha = false;
                    //cozinha - FIM
                    int cntTentativas = 0;
                    
                    // Both flags start false so the loop below runs at least once.
                    encontrouPedido = false;
                    tentouPedido = false;
                    
                    // loop para procurar pedido - máximo 3 tentativas
                    while(!encontrouPedido && !tentouPedido){
                        // consulto pedido
                        consultaPedWS();

                        //se já tentou 3 vezes, saio
                        if(++cntTentativas == 3){
                            
                            // Setting both flags ends the loop after three calls even when none
                            // succeeded. For example: the first call fails to connect before
                            // reading a reply, so the flags stay false and the loop retries; the
                            // third call reaches the counter value 3 and the loop stops either
                            // way.
                            tentouPedido = true;
                            encontrouPedido = true;
                            
                        }
                    }
                    // se imprimiu, marca o pedido como impresso no WS
                    if(impresso){
                       // The receipt-side return call is made only when imprime finished without
                       // an exception on the receipt port.
                       retornoWS("");
                    }
                    //cozinha - INI            
                    if(impressoCozinha){
                        // The kitchen return call uses the same pedidoAtual, so pedidoAtual is
                        // cleared only after both calls.
                        retornoWS("cozinha");
                        pedidoAtual="";
                     }
                    //cozinha - FIM
                }
                // Parsed again on every pass, so a new interval in the parameter file applies from
                // the next sleep.
                Thread.sleep(Integer.parseInt(tpoLoop));                
            } catch (InterruptedException ex) {
                // An interrupted sleep is only logged, and the loop goes on to its next pass.
                Logger.getLogger(BrileLor.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }
        if(sair){
            // Only reached when sair became true, and it ends the JVM explicitly.
            System.exit(0);
        }   
        
    }
    
    /**
     * Posts the header query, splits the reply on ';' into fields, and for a reply with more than
     * one field fetches the items, builds the ticket with criaTxt and prints it to the receipt
     * port, then to the kitchen port if one is set. Field positions used here and in criaTxt: 0
     * client, 1 phone, 2 order number, 3 change, 4 total, 5 address, 6 delivery type, 7 timestamp,
     * 8 id, 9 delivery fee, 10 note, 11 payment, 12 cash given, 13 discount, 14 additional.
     */
    public static void consultaPedWS(){
                
        HttpURLConnection con = null;
        ArrayList arrLst = null;

        try {
            // Create connection - INI
            URL url = new URL(enderecoWs);
            con = (HttpURLConnection) url.openConnection();

            // The body is a form-encoded string sent by POST.
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestMethod("POST");

            con.setUseCaches(false);
            con.setDoInput(true);
            // setDoOutput must be true before getOutputStream, or the body cannot be written.
            con.setDoOutput(true);

            // Send request - INI
            OutputStreamWriter request = new OutputStreamWriter(con.getOutputStream());
            // The header query always sends the same OBJ2 value. The item query in consultaProdWS
            // sends pedidoAtual instead.
            String params = "OBJ1=PED&OBJ2=0000";
            request.write(params);
            // The writer is flushed but not closed. The request is completed when getInputStream
            // is called below.
            request.flush();
            // Send request - FIM

            // Read response from web server, which will trigger the service call.
            InputStream is = con.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            String line;
            StringBuffer response = new StringBuffer();
            // Every reply line ends with '\r', so a reply of several lines becomes one string. The
            // last field can then carry a trailing '\r', which criaTxt removes where it calls
            // trim.
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            rd.close();
            // Create connection - FIM

            encontrouPedido = true;
            tentouPedido = true;
            
            if(response!=null){
                // Tratar valores recebidos - INI        
                String resp = response.toString();
                // "a;b;c" becomes [a, b, c]. An empty reply, or one with no ';', gives a single
                // element, and nothing is printed for it.
                arrLst = new ArrayList<>(Arrays.asList(resp.split(";")));                
                if(arrLst.size() > 1){

                    // Field 8 is the order id. A reply with fewer than nine fields throws
                    // IndexOutOfBoundsException here, which is handled below.
                    pedidoAtual = arrLst.get(8).toString();

                    // consulta os itens do pedido
                    ArrayList prods = consultaProdWS();
                    
                    tipoEntrega = "";

                    // sem os itens ou sem a comanda, o pedido não é impresso nem marcado
                    if(prods == null || !criaTxt(arrLst, prods)){
                        // Nothing is printed and no printed flag is set, so main makes no return
                        // call for this order.
                        return;
                    }

                    // imprime na impressora de recepcao

                    boolean coz = false;
                    // Receipt printer first. Passing false makes imprime use the receipt cut
                    // setting and set impresso.
                    imprime(porta, coz);

                    // imprime na impressora da cozinha - INI
                    
                    if(imprimirCozinha){
                        
                        coz = true;
                        
                        // Waits three seconds between the two printers before the kitchen copy is
                        // sent.
                        Thread.sleep(3000);
                        
                        // The kitchen copy reads the same ticket file that criaTxt wrote for the
                        // receipt.
                        imprime(portaCozinha, coz);
                    }
                    // imprime na impressora da cozinha - FIM

                    // Tratar valores recebidos - FIM
                }
            }
            else{
                
                JOptionPane.showMessageDialog(null, "#003 - Response nulo");

            }
        }
        catch (HTTPException h){
            // Failures of HttpURLConnection itself are IOExceptions. They fall through to the
            // general catch below, which only prints the stack trace and shows no dialog.
            JOptionPane.showMessageDialog(null, "#004 - Erro de conexão com a rede \n\r " + h);
           
        } 
        catch(IndexOutOfBoundsException ie){
            JOptionPane.showMessageDialog(null, "#005 - IndexOutOfBoundsException \n\r " + ie);
            // arrLst is assigned before any field is indexed, so it is not null when an index
            // error reaches this point.
            ma.gravaLog(ie, arrLst.toString() + " ##||## ");
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
               // Disconnects in every case, including after an early return or an exception.
               con.disconnect(); 
            }
        } 
    }
    
    /**
     * Posts pedido_id=pedidoAtual to the receipt return endpoint when cozi is empty, and to the
     * kitchen one for any other value. The reply is read and discarded. Any failure only shows a
     * dialog, so the printed flags and pedidoAtual are not affected by it.
     */
    public static void retornoWS(String cozi) {
        
        try {
            
            URL url;
            HttpURLConnection con = null;
            
            OutputStreamWriter request = null;
             
                // Create connection - INI
                if(cozi.equals("")){
                    // retornoWS("") picks endRetWs, while retornoWS("cozinha") or any other
                    // non-empty argument picks endRetWsCozinha.
                    url = new URL(endRetWs);
                } else{
                    url = new URL(endRetWsCozinha);
                }
                
                con = (HttpURLConnection) url.openConnection();
                
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("User-Agent", USER_AGENT);
                con.setRequestProperty("Accept-Language", "");
                con.setRequestMethod("POST");
                // Needed before getOutputStream to send the form body.
                con.setDoOutput(true);
                
                request = new OutputStreamWriter(con.getOutputStream());
                
                // Send request - INI
                String params = "pedido_id=" + pedidoAtual;
                
                request.write(params);
                request.flush();
                // Closing the writer ends the body before the reply is requested.
                request.close();
                
                String line = "";
                // For an HTTP error status, getInputStream throws IOException, which leads to the
                // #009 dialog.
                InputStreamReader isr = new InputStreamReader(con.getInputStream());
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null){
                  sb.append(line + "\n");
                }
                //The response 
                sb.toString();
                reader.close();
                // Reached only when the reply was read fully. On an exception the connection is
                // not disconnected here.
                con.disconnect();

        } 
        catch(IndexOutOfBoundsException e){
            JOptionPane.showMessageDialog(null, e);            
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null,"#009 - Erro marcar o pedido como impresso. \n\r" + e);
        }           
    }
    
    public static void carregaVariaveis(){
        
        try {
            
            // Cleared on every pass, so a leftover id cannot be used by the return calls when no
            // new order is found.
            pedidoAtual = "";
            
            BufferedReader leitor = ma.leArq();
            
            String linha = null;            
            // x goes 1, 2, 3 … and matches exactly one of the checks below for each line number up
            // to 23.
            int x = 1;

            while((linha = leitor.readLine()) != null){
                
                if(x==1){
                    enderecoWs = servidorWs + linha + "/app/wstux/wsConsImpressao.php";
                }
                if(x==2){
                    tpoLoop = linha;
                }
                if(x==3){
                    endRetWs = servidorWs + linha + "/app/wstux/wsRetImpresso.php";
                    endRetWsCozinha = servidorWs + linha + "/app/wstux/wsRetImpressoCozinha.php";
                }

                if(x==4){
                    txt2 = linha;
                }
                if(x==5){
                    nome = linha;
                }
                if(x==6){
                    ip = linha;
                }
                if(x==7){
                    porta = linha;
                }
                if(x==8){
                    comIni = linha;
                }
                if(x==9){
                    comFim = linha;
                }
                if(x==10){
                    // Only an exact lowercase "s" counts as yes. "S" or "sim" leave the flag
                    // false.
                    excluirArqLeituraWS = "s".equals(linha);
                }
                if(x==11){
                    nomeEmpresa = linha;
                }
                if(x==12){
                    mensagemComanda = linha;
                }
                if(x==13){
                    // The checks of this kind below also accept only an exact uppercase "T".
                    duasVias = "T".equals(linha);
                }
                if(x==14){
                    nomeColuna2 = linha;
                }
                if(x==15){
                    nomeColuna5 = linha;
                }
                
                //cozinha - INI                
                if(x==16){
                    nomeCozinha = linha;
                }
                if(x==17){
                    ipCozinha = linha;
                }
                if(x==18){
                    portaCozinha = linha;        
                    //imprimir cozinha - INI
                    imprimirCozinha = !"".equals(portaCozinha);
                    ma.gravaLog(null, portaCozinha+"-"+imprimirCozinha);
                    //imprimir cozinha - FIM
                }
                if(x==19){
                    comIniCozinha = linha;
                }
                if(x==20){
                    comFimCozinha = linha;
                }
                //cozinha - FIM

                if(x==21){
                    duasViasSempre = "T".equals(linha);
                }
                
                if(x==22){
                    bematech = "T".equals(linha);
                }
                
                //cozinha - INI                
                if(x==23){
                    bematechCozinha = "T".equals(linha);
                }
                //cozinha - FIM

                x += 1;                            
            }        
            // Closes the reader returned by ma.leArq. On an exception, the reader is left open.
            leitor.close();
            
        }
        catch (IOException e) {
            // Read errors only show a dialog. The polling pass then goes on with whatever fields
            // were already loaded.
            JOptionPane.showMessageDialog(null, "#011 - Erro ao carregar variáveis: \n\r" + e);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "#013 - Erro ao carregar variáveis: \n\r" + e);
        }
        
    }
    
    /**
     * Writes the ticket for one order into the file named by ma.diretorio and ma.tmpComanda,
     * replacing what was there. It uses tmpObj, the header fields from consultaPedWS, and
     * tmpProds, one string per item from consultaProdWS. It returns true only after every line was
     * written and the file closed. Any exception shows a dialog and returns false, and
     * consultaPedWS then prints nothing.
     */
    public static boolean criaTxt(ArrayList tmpObj, ArrayList<String> tmpProds) {
        
        FileWriter arquivoTxt = null;
        try {
            
            double vlTotalPed = 0;
            double vlEntrega = 0;                        
            
            // df1 parses the server timestamp in header field 7, and df rewrites it day-first for
            // the footer.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            
            // The separators depend on the default locale, and the pattern has no required integer
            // digit. 35.5 gives "35.50" where '.' is the decimal mark, and 0.5 gives ".50".
            DecimalFormat decf = new DecimalFormat("#,###.00");

            // The path is joined with a backslash rather than the platform separator.
            File arquivo = new File(ma.diretorio + "\\"+ ma.tmpComanda);
            
            if(!arquivo.exists()){              
                arquivo.createNewFile();
            }
            
            if (arquivo.exists()){
                
                // false means overwrite, so each order fully replaces the previous ticket.
                arquivoTxt = new FileWriter(arquivo, false);
                // PrintWriter adds no buffer of its own around a Writer, so closing arquivoTxt at
                // the end writes everything out.
                PrintWriter linhasTxt = new PrintWriter(arquivoTxt);
                linhasTxt.println("  =============================================");
                linhasTxt.println("     " + nomeEmpresa + "     ");
                linhasTxt.println("  =============================================");
                linhasTxt.println("  *********** NAO E DOCUMENTO FISCAL **********");
                linhasTxt.println("  =============================================");
                
                // Each field is trimmed, padded with spaces and cut to a fixed width. Order "123"
                // fills 23 columns, and the delivery type is padded or cut to 12. Text longer than
                // a column is cut off.
                linhasTxt.println("  PEDIDO  : " + tmpObj.get(2).toString().trim().
                        concat(  "                        ").substring(0, 23)
                        + " "
                        + norm(tmpObj.get(6).toString()).trim().
                        concat(  "            ").substring(0, 12));

                // Client name, normalized through norm and fixed at 35 columns.
                linhasTxt.println("  Cliente : " + norm(tmpObj.get(0).toString()).trim().
                        concat(  "                                   ").substring(0, 35)
                        );                
                
                // Phone, fixed at 14 columns.
                linhasTxt.println("  Telefone: " + tmpObj.get(1).toString().trim().
                        concat(  "             ").substring(0, 14));

                // endereço de entrega, quebrado em até 3 linhas
                String tmpEnderEntrega = norm(tmpObj.get(5).toString()).trim().replace("~", ",");
               
                // Addresses shorter than 34 characters fit on one line padded to 35.
                if(tmpEnderEntrega.length() < 34){

                    linhasTxt.println("  Endereco: " + norm(tmpObj.get(5).toString()).trim().replace("~", ",").
                        concat(  "                                   ").substring(0, 35)
                        ); 
                }
                else{

                    boolean achei = false;
                    int inicioLinha1 = 33;
                    int fimLinha1 = 34;
                    int inicioLinha2 = 68;
                    int fimLinha2 = 69;
                    int fimLinha3 = 104;

                    if(tmpEnderEntrega.length() > fimLinha2 && tmpEnderEntrega.length() < fimLinha3){
                        fimLinha3 = tmpEnderEntrega.length();
                    }

                    if(tmpEnderEntrega.length() < inicioLinha2){
                        inicioLinha2 = tmpEnderEntrega.length() - 1;
                        fimLinha2 = tmpEnderEntrega.length();
                    }

                    while(!achei){

                        String tmpSpace = tmpEnderEntrega.substring(inicioLinha1, fimLinha1);

                        if(tmpSpace.equals(" ")){
                            achei = true;
                        }
                        else{
                            fimLinha1 = inicioLinha1;
                            inicioLinha1 = fimLinha1 - 1;

                            if(tmpEnderEntrega.length() != fimLinha2){
                                fimLinha2 = inicioLinha2;
                                inicioLinha2 = fimLinha2 - 1;
                            }

                            if(fimLinha1 == 2){
                                achei = true;
                            }
                        }                
                    }               

                    if(tmpEnderEntrega.length() > fimLinha2){
                        
                        achei = false;
                            
                            while(!achei){

                                String tmpSpace = tmpEnderEntrega.substring(inicioLinha2, fimLinha2);

                                if(tmpSpace.equals(" ")){
                                    achei = true;
                                }
                                else{
                                    fimLinha2 = inicioLinha2;
                                    inicioLinha2 = fimLinha2 - 1;

                                    if(fimLinha2 == 35){
                                        achei = true;
                                    }
                                }                
                            }
                    }

                    // "  Endereco: " is 12 characters wide, and the continuation lines start with
                    // 12 spaces so they line up under the first line's text.
                    linhasTxt.println("  Endereco: " + norm(tmpObj.get(5).toString()).trim().replace("~", ",").
                        concat(  "                                   ").substring(0, fimLinha1)
                        );

                    linhasTxt.println("            " + norm(tmpObj.get(5).toString()).trim().replace("~", ",").
                        concat(  "                                                                       ").substring(fimLinha1, fimLinha2)
                        );

                    if(tmpEnderEntrega.length() > fimLinha2){

                        linhasTxt.println("            " + norm(tmpObj.get(5).toString()).trim().replace("~", ",").
                            concat(  "                                                                       ").substring(fimLinha2, fimLinha3)
                            );
                    }
                }
                
                // The order note (field 10) is printed only when it is not blank, after an empty
                // line.
                if(!tmpObj.get(10).toString().trim().equals("")){

                     String tmpObsPed = norm(tmpObj.get(10).toString()).trim().replace("~", ",");

                     linhasTxt.println();

                    if(tmpObsPed.length() < 34){

                        linhasTxt.println("  Observacao: " + norm(tmpObj.get(10).toString()).trim().replace("~", ",").
                            concat(  "                                   ").substring(0, 35)
                            );
                    }
                    else{

                        // Same backwards space search from index 33 as for the address, giving at
                        // most two lines. The second line is cut at index 70 of the padded text,
                        // so anything beyond that is not printed.
                        boolean acheiObs = false;
                        int inicio = 33;
                        int fim = 34;    

                        while(!acheiObs){

                            String tmpSpace = tmpObsPed.substring(inicio, fim);

                            if(tmpSpace.equals(" ")){
                                acheiObs = true;
                            }
                            else{
                                fim = inicio;
                                inicio = fim - 1;

                                if(fim == 2){
                                    acheiObs = true;
                                }
                            }                
                        }

                        linhasTxt.println("  Observacao: " + norm(tmpObj.get(10).toString()).trim().replace("~", ",").
                            concat(  "                                   ").substring(0, fim)
                            );

                        // The continuation line is indented 11 spaces.
                        linhasTxt.println("           " + norm(tmpObj.get(10).toString()).trim().replace("~", ",").
                            concat(  "                                                                       ").substring(fim, 70)
                            );
                    }                
                }
                
                linhasTxt.println("  =============================================");

                // Column header for the item rows, using the two configured headings.
                linhasTxt.println(nomeColuna2.trim() + " PRODUTO               TAM " + nomeColuna5.trim() + "   VALOR");

                // Set here, after the header section, so an exception thrown earlier in the header
                // leaves tipoEntrega empty for imprime.
                tipoEntrega = norm(tmpObj.get(6).toString()).trim();

                // Items that are blank after trim are skipped, for example a stray token
                // containing only '\r'.
                for(int x=0;x < tmpProds.size();x++){
                    
                    if(!tmpProds.get(x).trim().equals("")){
                        
                        // Item fields are split on ','. Fields used: 1 quantity (3 columns), 2
                        // size (3), 3 note ("_" when empty), 7 name (21), 8 unit value. Fewer than
                        // nine fields throws IndexOutOfBoundsException, which ends the ticket with
                        // the #015 dialog.
                        ArrayList arrProd1 = new ArrayList<>(Arrays.asList(tmpProds.get(x).split(",")));

                        String assa = "";
                        String inte = "";
                        double soma = 0;                        
                        
                        dadosProduto = arrProd1.toString();

                        if(arrProd1.get(4).toString().equals("")){                        
                            assa = "";
                            soma += 1;
                        }
                        if(arrProd1.get(5).toString().equals("")){
                            inte = "";                        
                            soma += 1;
                        }
                        // Field 8 is parsed as a double, so it must use '.' as the decimal mark.
                        // Text that isn't a number throws NumberFormatException, which goes to the
                        // general catch, and the method returns false.
                        soma += Double.parseDouble(arrProd1.get(8).toString());
                        // Padded on the left and cut to its last 7 characters, which right-aligns
                        // the value. 14.5 becomes "  14.50", and a wider value loses its leftmost
                        // characters.
                        String vlProd = "        ".concat(decf.format(soma));

                        if(!assa.equals("") && !inte.equals("")){
                               // Same column layout as the row below but without the wrapping
                               // sequences: quantity, a 2-column slot, name, size, another
                               // 2-column slot and the value.
                               linhasTxt.
                                println(
                                "  "
                                + arrProd1.get(1).toString().trim().concat("    ").substring(0, 3)
                                + "  "
                                + inte.concat("    ").substring(0, 2)
                                + " "
                                + norm(arrProd1.get(7).toString()).trim().concat("                     ").substring(0, 21)
                                + " "
                                + norm(arrProd1.get(2).toString()).trim().concat("   ").substring(0, 3)
                                + "  "
                                + assa.concat("    ").substring(0, 2)
                                + " "
                                + vlProd.substring(vlProd.length() - 7)
                                );
                        } else {
                        
                        // The item row wrapped between negritoOn and negritoOff: quantity, two
                        // 2-column slots around name and size, and the value right-aligned in 7
                        // columns.
                        linhasTxt.println
                            (
                            negritoOn
                            + "  "
                            + arrProd1.get(1).toString().trim().concat("    ").substring(0, 3)
                            + "  "
                            + inte.concat("    ").substring(0, 2)
                            + " "
                            + norm(arrProd1.get(7).toString()).trim().concat("                     ").substring(0, 21)
                            + " "
                            + norm(arrProd1.get(2).toString()).trim().concat("   ").substring(0, 3)
                            + "  "
                            + assa.concat("    ").substring(0, 2)
                            + " "
                            + vlProd.substring(vlProd.length() - 7)
                            + negritoOff
                            );
                        }

                        // observação do produto, quebrada em várias linhas
                        if(!arrProd1.get(3).toString().trim().equals("_")){

                            // consultaProdWS turns an empty middle field into "_", so the check
                            // above skips items with no note.
                            String tmpObsProd = norm(arrProd1.get(3).toString()).trim().replace("~", ",");

                            // Notes of up to 36 characters go on one line, indented 11 and padded
                            // to 36.
                            if(tmpObsProd.length() <= 36){
                                linhasTxt.println("           " + norm(arrProd1.get(3).toString()).trim().replace("~", ",").
                                    concat(  "                                ").substring(0, 36));
                            }
                            else{                            

                                // Longer notes are split into up to seven lines. These are the
                                // nominal end positions, and each line is about 37 columns wide.
                                boolean acheiObs1 = false;
                                int fimLinha1 = 37;
                                int fimLinha2 = 75;
                                int fimLinha3 = 112;
                                int fimLinha4 = 149;
                                int fimLinha5 = 186;
                                int fimLinha6 = 211;
                                int fimLinha7 = 212;

                                if(tmpObsProd.length() > fimLinha2 && tmpObsProd.length() <= fimLinha3){
                                    fimLinha3 = tmpObsProd.length();
                                    fimLinha4 = tmpObsProd.length() + 20;
                                    fimLinha5 = tmpObsProd.length() + 20;
                                    fimLinha6 = tmpObsProd.length() + 20;
                                    fimLinha7 = tmpObsProd.length() + 20;
                                }   
                                    
                                if(tmpObsProd.length() > fimLinha3 && tmpObsProd.length() <= fimLinha4){
                                    fimLinha4 = tmpObsProd.length();
                                    fimLinha5 = tmpObsProd.length() + 20;
                                    fimLinha6 = tmpObsProd.length() + 20;
                                    fimLinha7 = tmpObsProd.length() + 20;
                                }   
                                
                                if(tmpObsProd.length() > fimLinha4 && tmpObsProd.length() <= fimLinha5){
                                    fimLinha5 = tmpObsProd.length();
                                    fimLinha6 = tmpObsProd.length() + 20;
                                    fimLinha7 = tmpObsProd.length() + 20;
                                }   
                                
                                if(tmpObsProd.length() > fimLinha5 && tmpObsProd.length() <= fimLinha6){
                                    fimLinha6 = tmpObsProd.length();
                                    fimLinha7 = tmpObsProd.length() + 20;
                                }   
                                
                                if(tmpObsProd.length() > fimLinha6 && tmpObsProd.length() <= fimLinha7){
                                    fimLinha7 = tmpObsProd.length();
                                }
                                
                                if(tmpObsProd.length() < fimLinha2){
                                    fimLinha2 = tmpObsProd.length();
                                    fimLinha3 = tmpObsProd.length() + 20;
                                    fimLinha4 = tmpObsProd.length() + 20;
                                    fimLinha5 = tmpObsProd.length() + 20;
                                    fimLinha6 = tmpObsProd.length() + 20;
                                    fimLinha7 = tmpObsProd.length() + 20;
                                }

                                // Each start is one before its end, so every substring below
                                // checks a single character.
                                int inicioLinha1 = fimLinha1 - 1;
                                int inicioLinha2 = fimLinha2 - 1;
                                int inicioLinha3 = fimLinha3 - 1;
                                int inicioLinha4 = fimLinha4 - 1;
                                int inicioLinha5 = fimLinha5 - 1;
                                int inicioLinha6 = fimLinha6 - 1;

                                while(!acheiObs1){

                                    String tmpSpace = tmpObsProd.substring(inicioLinha1, fimLinha1);

                                    if(tmpSpace.equals(" ")){
                                        acheiObs1 = true;
                                    }
                                    else{
                                        fimLinha1 = inicioLinha1;
                                        inicioLinha1 = fimLinha1 - 1;

                                        if(tmpObsProd.length() != fimLinha2){
                                            fimLinha2 = inicioLinha2;
                                            inicioLinha2 = fimLinha2 - 1;
                                        }

                                        if(fimLinha1 == 2){
                                            acheiObs1 = true;
                                        }
                                    }                
                                }

                                if(tmpObsProd.length() > fimLinha2 || fimLinha2 - fimLinha1 > 38){
                                    acheiObs1 = false;

                                    while(!acheiObs1){

                                        String tmpSpace = tmpObsProd.substring(inicioLinha2, fimLinha2);

                                        if(tmpSpace.equals(" ") && fimLinha2 - fimLinha1 < 38){
                                            acheiObs1 = true;
                                        }
                                        else{
                                            fimLinha2 = inicioLinha2;
                                            inicioLinha2 = fimLinha2 - 1;

                                            if(fimLinha2 == fimLinha1 + 2){
                                                acheiObs1 = true;
                                            }

                                            if(tmpObsProd.length() != fimLinha3){
                                                fimLinha3 = inicioLinha3;
                                                inicioLinha3 = fimLinha3 - 1;
                                            }
                                        }                
                                    }
                                }

                                if(tmpObsProd.length() > fimLinha3 || fimLinha3 - fimLinha2 > 38){
                                    acheiObs1 = false;

                                    while(!acheiObs1){

                                        String tmpSpace = tmpObsProd.substring(inicioLinha3, fimLinha3);

                                        if(tmpSpace.equals(" ") && fimLinha3 - fimLinha2 < 38){
                                            acheiObs1 = true;
                                        }
                                        else{
                                            fimLinha3 = inicioLinha3;
                                            inicioLinha3 = fimLinha3 - 1;

                                            if(fimLinha3 == fimLinha2 + 2){
                                                acheiObs1 = true;
                                            }

                                            if(tmpObsProd.length() != fimLinha4){
                                                fimLinha4 = inicioLinha4;
                                                inicioLinha4 = fimLinha4 - 1;
                                            }
                                        }                
                                    }
                                }

                                if(tmpObsProd.length() >= fimLinha4 || fimLinha4 - fimLinha3 > 38){
                                    acheiObs1 = false;

                                    while(!acheiObs1){

                                        String tmpSpace = tmpObsProd.substring(inicioLinha4, fimLinha4);

                                        if(tmpSpace.equals(" ") && fimLinha4 - fimLinha3 < 38){
                                            acheiObs1 = true;
                                        }
                                        else{
                                            fimLinha4 = inicioLinha4;
                                            inicioLinha4 = fimLinha4 - 1;

                                            if(fimLinha4 == fimLinha3 + 2){
                                                acheiObs1 = true;
                                            }

                                            if(tmpObsProd.length() != fimLinha5){
                                                fimLinha5 = inicioLinha5;
                                                inicioLinha5 = fimLinha5 - 1;
                                            }
                                        }                
                                    }
                                }                           

                                if(tmpObsProd.length() > fimLinha5 || fimLinha5 - fimLinha4 > 38){
                                    acheiObs1 = false;

                                    while(!acheiObs1){

                                        String tmpSpace = tmpObsProd.substring(inicioLinha5, fimLinha5);

                                        if(tmpSpace.equals(" ") && fimLinha5 - fimLinha4 < 38){
                                            acheiObs1 = true;
                                        }
                                        else{
                                            fimLinha5 = inicioLinha5;
                                            inicioLinha5 = fimLinha5 - 1;

                                            if(fimLinha5 == fimLinha4 + 2){
                                                acheiObs1 = true;
                                            }

                                            if(tmpObsProd.length() != fimLinha6){
                                                fimLinha6 = fimLinha6 - 1;
                                            }
                                        }                
                                    }
                                }

                                if(tmpObsProd.length() > fimLinha6 || fimLinha6 - fimLinha5 > 38){
                                    acheiObs1 = false;

                                    while(!acheiObs1){

                                        String tmpSpace = tmpObsProd.substring(inicioLinha6, fimLinha6);

                                        if(tmpSpace.equals(" ") && fimLinha6 - fimLinha5 < 38){
                                            acheiObs1 = true;
                                        }
                                        else{
                                            fimLinha6 = inicioLinha6;
                                            inicioLinha6 = fimLinha6 - 1;

                                            if(fimLinha6 == fimLinha5 + 2){
                                                acheiObs1 = true;
                                            }

                                            if(tmpObsProd.length() != fimLinha7){
                                                fimLinha7 = fimLinha7 - 1;
                                            }
                                        }                
                                    }
                                }

                                // Prints each line with an 11-space indent. Each line after the
                                // second is printed only while text remains past the previous
                                // break.
                                linhasTxt.println("           " + norm(arrProd1.get(3).toString()).trim().replace("~", ",").
                                    concat(  "                                   ").substring(0, fimLinha1)
                                    );

                                linhasTxt.println("           " + norm(arrProd1.get(3).toString()).trim().replace("~", ",").
                                    concat(  "                                                                       ").substring(fimLinha1, fimLinha2)
                                    );

                                if(tmpObsProd.length() > fimLinha2){
                                    linhasTxt.println("           " + norm(arrProd1.get(3).toString()).trim().replace("~", ",").
                                        concat(  "                                                                       ").substring(fimLinha2, fimLinha3)
                                        );
                                } 
                                
                                if(tmpObsProd.length() > fimLinha3){
                                    linhasTxt.println("           " + norm(arrProd1.get(3).toString()).trim().replace("~", ",").
                                        concat(  "                                                                       ").substring(fimLinha3, fimLinha4)
                                        );
                                } 
                                
                                if(tmpObsProd.length() > fimLinha4){
                                    linhasTxt.println("           " + norm(arrProd1.get(3).toString()).trim().replace("~", ",").
                                        concat(  "                                                                       ").substring(fimLinha4, fimLinha5)
                                        );
                                }
                                
                                if(tmpObsProd.length() > fimLinha5){
                                    linhasTxt.println("           " + norm(arrProd1.get(3).toString()).trim().replace("~", ",").
                                        concat(  "                                                                       ").substring(fimLinha5, fimLinha6)
                                        );
                                }
                                
                                if(tmpObsProd.length() > fimLinha6){
                                    linhasTxt.println("           " + norm(arrProd1.get(3).toString()).trim().replace("~", ",").
                                        concat(  "                                                                       ").substring(fimLinha6, fimLinha7)
                                        );
                                }
                            }
                        }
                    }
                }
                
                // Closes the item list before the totals.
                linhasTxt.println("  _____________________________________________");
                
                // taxa de entrega
                if (!tmpObj.get(9).toString().trim().equals("")) {   
                    // The delivery fee (field 9) is printed as sent, with '.' turned into ',' and
                    // right-aligned in 9 columns: "5.00" becomes "     5,00".
                    String vlTemp = "         ".concat(tmpObj.get(9).toString().trim().replace(".", ","));
                    linhasTxt.println("                Valor da entrega: R$  " + vlTemp.substring(vlTemp.length() - 9));
                    
                }
                
                // The total (field 4) is the only amount formatted with decf. 35.5 becomes "35.50"
                // and then "35,50" after the replace, and 0.5 prints as ",50".
                vlTotalPed = Double.parseDouble(tmpObj.get(4).toString());
                String vlTot = "         ".concat(decf.format(vlTotalPed)).replace(".", ",");
                
                // Discount (field 13) is skipped when it is blank or exactly "0.00". "0" or "0.0"
                // would still be printed.
                if(!tmpObj.get(13).toString().trim().equals("") && !tmpObj.get(13).toString().trim().equals("0.00")){
                    String tmpDesc = "         ".concat(tmpObj.get(13).toString().trim().replace(".", ","));
                    linhasTxt.println("                        Desconto: R$  " + tmpDesc.substring(tmpDesc.length() - 9));
                }
                
                // Additional charge (field 14), with the same skip rule as the discount.
                if(!tmpObj.get(14).toString().trim().equals("") && !tmpObj.get(14).toString().trim().equals("0.00")){
                    String tmpAdic = "         ".concat(tmpObj.get(14).toString().trim().replace(".", ","));
                    linhasTxt.println("                       Adicional: R$  " + tmpAdic.substring(tmpAdic.length() - 9));
                }
                
                // Total right-aligned in 9 columns. A wider formatted value loses its leftmost
                // characters.
                linhasTxt.println("                 TOTAL DO PEDIDO: R$  " + vlTot.substring(vlTot.length() - 9));

                // For an exact "Dinheiro", the line shows the cash amount from field 12 instead of
                // the method name. Any other method prints its name as text.
                if(tmpObj.get(11).toString().trim().equals("Dinheiro")){                
                    String vlDinheiro = "         ".concat(tmpObj.get(12).toString().trim()).replace(".", ",");
                    linhasTxt.println("                 Forma pagamento: R$  " + vlDinheiro.substring(vlDinheiro.length() - 9));
                }
                else{
                    linhasTxt.println("                 Forma Pagamento: " + tmpObj.get(11).toString().trim());                
                }                      
                
                // Change (field 3), printed with the same skip rule as the discount.
                if(!tmpObj.get(3).toString().trim().equals("") && !tmpObj.get(3).toString().trim().equals("0.00")){
                    String trocoTmp = "         ".concat(tmpObj.get(3).toString().trim().replace(".", ","));
                    linhasTxt.println("                           Troco: R$  " + trocoTmp.substring(trocoTmp.length() - 9));
                }
                
                // Field 7 must match yyyy-MM-dd HH:mm:ss. Otherwise df1.parse throws
                // ParseException, which goes to the general catch, and the method returns false.
                linhasTxt.println("  " + df.format(df1.parse(tmpObj.get(7).toString().trim())));
                
                linhasTxt.println("  ============================================");
                // The configured footer message, then fixed closing lines.
                linhasTxt.println("   "+ mensagemComanda + "  ");
                linhasTxt.println("   - - - - - - - - - - - - - - - - - - - - - -");
                linhasTxt.println("            www.webservice.example"); 
                linhasTxt.println(" ");                
                linhasTxt.println(" ");                
                linhasTxt.println("_");                
                                
                // Closing here writes out all the lines, and only this path returns true.
                arquivoTxt.close();
                return true;
            }
            else{
                arquivo.createNewFile();
            }
        }
        catch(IndexOutOfBoundsException e){
            // Raised when the header has fewer than 15 fields or an item has too few, or when a
            // text-cutting step runs past the end of its string.
            JOptionPane.showMessageDialog(null, "#015 - Erro de tamanho \n\r" + e);
            ma.gravaLog(e, tmpObj.toString() + " ##||## " + dadosProduto);
        }
        catch (IOException error){
            JOptionPane.showMessageDialog(null, "#017 - Nao encontrei arquivo: \n\r" + error);
        }
        catch (JSONException je){
            JOptionPane.showMessageDialog(null, "#019 - Erro na conversão JSON: \n\r" + je);
            je.printStackTrace();
        } 
        catch (Exception e) {
            // The first dialog gives the message. The second, built from the stack trace, shows
            // where formatting stopped.
            JOptionPane.showMessageDialog(null, "#021 - Erro ao criar txt para impressão: \n\r" + e);
            ma.gravaLog(e, tmpObj.toString() + " ##||## " + dadosProduto);

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            JOptionPane.showMessageDialog(null, sw.toString());
        }
        finally {
            // Closes the writer on every exit path. Closing a Writer that is already closed has no
            // effect.
            try {
                if(arquivoTxt != null){
                    arquivoTxt.close();
                }
            } catch (IOException e) {
            }
        }
        // Every failure path ends here, so consultaPedWS skips printing for this order.
        return false;
    }

    /**
     * Copies the ticket file line by line to the device file portaimp + ":" (for example "LPT1:").
     * It then adds the cut sequence for that printer, optionally prints a second copy, and only
     * then sets impresso, or impressoCozinha when coz is true. If anything throws before that,
     * neither flag is set and main makes no return call.
     */
    public static void imprime(String portaimp, boolean coz) {
        Scanner sc = null;
        try {
            InputStream is = null;
            FileOutputStream fs;
            PrintStream ps;
            boolean ebematech = false;
            
            is = new FileInputStream(ma.diretorio + "\\"+ ma.tmpComanda);
            sc = new Scanner(is);
            // The port name with a colon added is opened as a plain output file, so the ticket
            // bytes go to that device as written.
            fs = new FileOutputStream(portaimp + ":");
            ps = new PrintStream(fs);
            
            while(sc.hasNextLine()) {
                
                String linhas = sc.nextLine();
                // println ends each line with the platform line separator, not the ticket file's
                // own line endings.
                ps.println(linhas);                
                
            }
            
            //cozinha - INI            
            if(coz){            
                // The kitchen print follows bematechCozinha and the receipt print follows
                // bematech.
                if(bematechCozinha){
                    ebematech = true;
                }                
            }
            else{                
                if(bematech){
                    ebematech = true;
                }
            }
            if(ebematech){
                // A String is printed here, and a char array in the other branch. Both write raw
                // characters after the ticket text.
                ps.print(cutPaperBema);
            }
            else{
                ps.print(cutPaper);
            }
            //cozinha - FIM
            
            ps.close();
            // PrintStream swallows IOExceptions, and close() records any failure from its final
            // flush, so checkError after closing is the only way to see whether writing to the
            // port failed.
            fs.close();
            // a porta que falhou na escrita não imprimiu a comanda
            if(ps.checkError()){
                // Turns a silent write failure into the #023 dialog, so the printed flag for this
                // port is not set.
                throw new IOException("Erro de escrita na porta " + portaimp);
            }
            
            // Second copy when the delivery type is exactly "Delivery" and duasVias is on, or for
            // every ticket when duasViasSempre is on. Errors in imprime2 are handled there and do
            // not stop the flags below from being set.
            if((tipoEntrega.equals("Delivery") && duasVias) || duasViasSempre) {
                // 2ª via impresssão
                imprime2(portaimp, coz);
            }
            
            //cozinha - INI
            if(coz){
                impressoCozinha = true;
            }
            else{
                impresso = true;
            }
            //cozinha - FIM
        } 
        catch (IOException ex) {         
            JOptionPane.showMessageDialog(null,"#023 - Erro encontrado ao imprimir comanda. \r\n" + ex + "\n\r" + ex.getMessage());
        } 
        catch (Exception ex) {
            JOptionPane.showMessageDialog(null,"#024 - Erro encontrado ao imprimir comanda. \r\n" + ex + "\n\r" + ex.getMessage());
        }
        finally {
            // Closing the Scanner also closes the FileInputStream it reads from.
            if(sc != null){
                sc.close();
            }
        }
    }

    /**
     * Prints the same ticket file again after a two-second pause, with the same cut selection and
     * error check as imprime. It never sets the printed flags, and its errors only show a dialog.
     */
    public static void imprime2(String portaimp, boolean coz){
        Scanner sc = null;
        try{            

            // The pause gives the printer time before the second copy is sent.
            Thread.sleep(2000);
            boolean ebematech = false;
            
            InputStream is = new FileInputStream(ma.diretorio + "\\"+ ma.tmpComanda);
            sc = new Scanner(is);
            FileOutputStream fs = new FileOutputStream(portaimp + ":");
            PrintStream ps = new PrintStream(fs);
            
            while(sc.hasNextLine()){
                String linhas = sc.nextLine();
                ps.println(linhas);                
            }
            
            //cozinha - INI
            if(coz){
                
                if(bematechCozinha){
                    ebematech = true;
                }                
            }
            else{                
                if(bematech){
                    ebematech = true;
                }
            }
            
            if(ebematech){
                ps.print(cutPaperBema);
            }
            else{
                ps.print(cutPaper);
            }
            //cozinha - FIM
            
            ps.close();
            fs.close();
            // a porta que falhou na escrita não imprimiu a comanda
            if(ps.checkError()){
                // Caught just below, so a failed second copy only produces the #026 dialog.
                throw new IOException("Erro de escrita na porta " + portaimp);
            }
        }
        catch(Exception e){
            JOptionPane.showMessageDialog(null,"#026 - Erro encontrado ao imprimir a 2ª via da comanda. \r\n" + e);
        }
        finally {
            if(sc != null){
                sc.close();
            }
        }
    }

    /**
     * Posts OBJ1=PROD with the current order id and returns one string per item. A reply that is
     * literally "null" after trim gives an empty list, so criaTxt prints a ticket with no item
     * rows. Any exception returns null, which consultaPedWS treats as "do not print".
     */
    private static ArrayList consultaProdWS(){
        HttpURLConnection con = null;

        ArrayList<String> arrLstProd = new ArrayList<>();

        String resp = "";
        
        try {
            // Create connection - INI
            URL url = new URL(enderecoWs);
            con = (HttpURLConnection) url.openConnection();

            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestMethod("POST");

            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);

            // Send request - INI
            OutputStreamWriter request = new OutputStreamWriter(con.getOutputStream());
            // Needs pedidoAtual to be set first, which consultaPedWS does from header field 8
            // before calling this method.
            String params = "OBJ1=PROD&OBJ2=" + pedidoAtual;
            request.write(params);
            request.flush();
            // Send request - FIM

            // Read response from web server, which will trigger the service call.
            InputStream is = con.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            String line;
            StringBuffer response = new StringBuffer();
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            rd.close();
            // Create connection - FIM
            if(!response.toString().trim().equals("null")){
                
                // The reply still holds the '\r' added after each line, so the last field of the
                // last item can end with it.
                resp = response.toString();
                // campos vazios recebem "_"
                resp = resp.replaceAll(",,",",_,");
                // StringTokenizer treats ';' and '|' each as a separate delimiter and skips runs
                // of them. "a;|;b", "a;b" and "a|b" all give [a, b], and empty tokens never
                // appear.
                StringTokenizer stk = new StringTokenizer(resp, ";|;");           
                
                while (stk.hasMoreElements()){            
                    arrLstProd.add(stk.nextToken());
                }
            }
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null, "#025 - Erro ao consultar itens do pedido para impressão.");
            // Passes the raw reply together with the order id, so the failing reply can be matched
            // to its order.
            ma.gravaLog(e, resp + " ##||## Pedido: " + pedidoAtual);
            
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            // null, not an empty list, tells consultaPedWS the item query failed.
            return null;
        }
        return arrLstProd;        
    }

    /**
     * Applied to each free-text field before padding. NFD splits an accented letter into its base
     * letter followed by combining marks, and the result then goes through the replaceAll below.
     */
    public static String norm(String s){
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);  
        return temp.replaceAll("", "");    
    }
    
}
