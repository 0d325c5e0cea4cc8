/*
 * Keeps a parameters text file and a log text file in a ".PWT" folder under the user's home
 * directory. salvaArq appends lines to the parameters file, leArq opens it for reading and delArq
 * empties it. Errors while saving go to gravaLog. gravaLog appends a timestamped entry to the log
 * file and also reports the exception through java.util.logging.
 */
package brilelor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class manArq {

    String userHome = System.getProperty("user.home");
    String nomeArqLog = "log.txt";
    String nomeArqParam = "paramsPWT.txt";
    String pastaArqs = ".PWT";
    String tmpComanda = "tmpComanda.txt";
    File diretorio = new File(userHome + "\\" + pastaArqs);
    File arqLog = new File(diretorio + "\\" + nomeArqLog);
    File arqParams = new File(diretorio + "\\" + nomeArqParam);
    /**
     * Set again by gravaLog, so each log entry shows the time it was written.
     */
    GregorianCalendar data = new GregorianCalendar();
    Locale locale = new Locale("pt", "BR");

    public void salvaArq(String dados) {
        try {
            // The folder must exist before FileWriter can create the file inside it.
            if (!diretorio.exists()) {
                diretorio.mkdirs();
            }
            // With append set to true, FileWriter creates a missing file and keeps the existing
            // lines, so each call adds one CRLF-terminated line.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(arqParams, true))) {
                if ((arqParams.exists()) && (arqParams.canWrite())) {
                    bw.write(dados + "\r\n");
                    bw.flush();
                    bw.close();
                }
            }
        } catch (Exception e) {
            // The line that failed to save becomes the text of the log entry.
            gravaLog(e, dados);
        }
    }

    public void gravaLog(Exception e, String dados) {
        // Pega o DateTime
        // Pega o stack trace da exceção
        try {
            StringWriter swr = new StringWriter();
            PrintWriter pwr = new PrintWriter(swr);
            // A null exception still gives an entry, with the timestamp and data but an empty
            // trace.
            if (e != null) {
                e.printStackTrace(pwr);
            }
            pwr.close();

            data = new GregorianCalendar();
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(arqLog, true))) {
                if ((arqLog.exists()) && (arqLog.canWrite())) {
                    SimpleDateFormat frm = new SimpleDateFormat("dd/MM/yyyy' - 'HH':'mm':'ss", locale);
                    // An entry is the timestamp line, the data line and the stack trace, followed
                    // by a blank line from newLine.
                    bw.write(frm.format(data.getTime()) + "\r\n" + dados + "\r\n" + swr.getBuffer().toString() + "\r\n");
                    bw.newLine();
                    bw.flush();
                    bw.close();
                }
            }
            Logger.getLogger(manArq.class.getName()).log(Level.SEVERE, null, e);
        } catch (Exception ex) {
            // A failure while logging is only reported here and is never rethrown to the caller.
            Logger.getLogger(manArq.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public BufferedReader leArq() {
        // Stays null when the file can't be opened, so callers must check for null and close the
        // reader themselves.
        BufferedReader leitor = null;
        FileReader reader = null;
        try {
            reader = new FileReader(new File(diretorio + "\\" + nomeArqParam));
            leitor = new BufferedReader(reader);
        } catch (Exception e) {
            Logger.getLogger(manArq.class.getName()).log(Level.SEVERE, null, e);
        }
        return leitor;
    }

    public void delArq() {
        try {
            File arqDel = new File(diretorio + "\\" + nomeArqParam);
            // Abrir o arquivo sem append já o esvazia
            FileOutputStream erasor = new FileOutputStream(arqDel);
            erasor.close();
        } catch (Exception e) {
            // A missing folder makes the open fail, and that failure ends up here.
            Logger.getLogger(manArq.class.getName()).log(Level.SEVERE, null, e);
        }
    }
}
