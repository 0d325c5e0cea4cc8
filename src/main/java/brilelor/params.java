/*
 * Swing window for editing the program's stored parameters, a sequence of 23 values read and
 * written through the shared manArq instance. The constructor builds the form with initComponents,
 * then fills one field from each line returned by leArq, counting lines from 1. Saving calls
 * delArq and then one salvaArq per field in the same order. inicializaParams writes a default for
 * every position without opening a window. The salvaArq order in btnSalvarActionPerformed and
 * inicializaParams must stay matched to the x indices in the constructor, or values land in the
 * wrong fields on the next load.
 */
package brilelor;

import java.io.BufferedReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class params extends javax.swing.JFrame {

    /**
     * Static so that inicializaParams, which has no frame instance, can reach it; the constructor
     * and btnSalvarActionPerformed use this same instance, so all three read or write the same
     * stored sequence.
     */
    static manArq ma = new manArq();

    /**
     * Builds the form and loads the stored values into it; nothing is written back until the user
     * presses Salvar.
     */
    public params() {

        // Must run first, because every later line sets text, visibility or selection on
        // components that initComponents creates; before it they are still null.
        initComponents();
        // initComponents ends with setBounds(0, 0, 618, 648), so this call keeps the width at 618
        // and raises the height by 2 pixels to 650.
        setSize(618, 650);
        setTitle("Parâmetros");

        // The designer leaves lbl2 and txt2 visible with placeholder text, so they are hidden
        // here; txt2 is still loaded from position 4 and saved back there, keeping its slot in the
        // sequence.
        lbl2.setVisible(false);
        txt2.setVisible(false);

        // Replaces the designer placeholder text and tooltip on lblVersao with the version values
        // from BrileLor.
        lblVersao.setText(BrileLor.versaoPrograma);
        lblVersao.setToolTipText(BrileLor.dataVersaoPrograma);

        // Any exception from leArq, readLine or close is caught below, so the window still opens
        // even when the stored values cannot be read.
        try {
            BufferedReader leitor = ma.leArq();
            String linha = null;
            int x = 1;
            // Cada linha do arquivo corresponde a um campo, na mesma ordem em que é gravado
            while ((linha = leitor.readLine()) != null) {
                if (x == 1) {
                    txtEndWS.setText(linha);
                }
                if (x == 2) {
                    txtTpoLoop.setText(linha);
                }
                if (x == 3) {
                    txtEndRetWS.setText(linha);
                }
                if (x == 4) {
                    txt2.setText(linha);
                }
                if (x == 5) {
                    txtNome.setText(linha);
                }
                if (x == 6) {
                    txtIP.setText(linha);
                }
                if (x == 7) {
                    txtPorta.setText(linha);
                }
                if (x == 8) {
                    txtComandoIni.setText(linha);
                }
                if (x == 9) {
                    txtComandoFim.setText(linha);
                }
                if (x == 10) {
                    // Position 10 is stored as "s" or "n"; only an exact lowercase "s" checks the
                    // box, so "S", "n" or an empty line leave it unchecked, as initComponents
                    // created it.
                    if (linha.equals("s")) {
                        chkExcluiArqLeituraWS.setSelected(true);
                    }
                }
                if (x == 11) {
                    txtNomeEmpresa.setText(linha);
                }
                if (x == 12) {
                    txtMensagemComanda.setText(linha);
                }
                if (x == 13) {
                    // Positions 13, 21, 22 and 23 use "T"/"F" instead of "s"/"n"; only an exact
                    // "T" selects the box, so a stored "t" or "F" leaves it unselected.
                    if (linha.equals("T")) {
                        chkDuasViasDelivery.setSelected(true);
                    }
                }
                if (x == 14) {
                    txtNomeCol2.setText(linha);
                }
                if (x == 15) {
                    txtNomeCol5.setText(linha);
                }
                if (x == 16) {
                    txtNomeCozinha.setText(linha);
                }
                if (x == 17) {
                    txtIPCozinha.setText(linha);
                }
                if (x == 18) {
                    txtPortaCozinha.setText(linha);
                }
                if (x == 19) {
                    txtComandoIniCozinha.setText(linha);
                }
                if (x == 20) {
                    txtComandoFimCozinha.setText(linha);
                }
                if (x == 21) {
                    if (linha.equals("T")) {
                        chkDuasViasSempre.setSelected(true);
                    }
                }
                if (x == 22) {
                    if (linha.equals("T")) {
                        chkBematech.setSelected(true);
                    }
                }
                if (x == 23) {
                    if (linha.equals("T")) {
                        chkBematechCozinha.setSelected(true);
                    }
                }
                // Incremented after all the checks, so the next line read gets the next index;
                // lines past 23 match no branch and are read but ignored.
                x++;
            }
            // Reached only when readLine returns null. A stored sequence shorter than 23 lines
            // also ends the loop early, and the fields for the missing positions keep the values
            // initComponents gave them.
            leitor.close();
        } catch (Exception e) {
            // The failure is only logged. Fields not reached before the exception keep their
            // initComponents values, including the placeholder text in txt2.
            Logger.getLogger(params.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Writes a default for each of the 23 positions, in the order the constructor reads them. For
     * example, the 2nd call stores "5000", which becomes txtTpoLoop (milliseconds, per its
     * tooltip). The 10th stores "n", so chkExcluiArqLeituraWS loads unchecked, and the 13th and
     * the last three store "F", so those boxes load unselected too.
     */
    public static void inicializaParams() {
        ma.salvaArq("nomeProjeto");
        ma.salvaArq("5000");
        ma.salvaArq("nomeProjeto");
        ma.salvaArq("");
        ma.salvaArq("nomeImpressora");
        ma.salvaArq("localhost");
        ma.salvaArq("LPT1");
        ma.salvaArq("");
        ma.salvaArq("");
        ma.salvaArq("n");
        ma.salvaArq("Nome da Empresa");
        ma.salvaArq("Mensagem da Comanda");
        ma.salvaArq("F");
        ma.salvaArq("CL2");
        ma.salvaArq("CL5");
        ma.salvaArq("");
        ma.salvaArq("");
        ma.salvaArq("LPT2");
        ma.salvaArq("");
        ma.salvaArq("");
        ma.salvaArq("F");
        ma.salvaArq("F");
        ma.salvaArq("F");
    }

    /**
     * Lays out the whole form with absolute coordinates. The "Gerais" panel sits at y 40 with
     * height 230 (ending at 270), the "Impressora" panel at y 280 with height 240 (ending at 520),
     * and the buttons at y 540, so the blocks do not overlap. Moving or resizing one block means
     * shifting the ones below by hand.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Gerado pelo Editor de Formulários do Netbeans"> 
    private void initComponents() {

        lblTitulo = new javax.swing.JLabel();
        jpGerais = new javax.swing.JPanel();
        jtpGerais = new javax.swing.JTabbedPane();
        jpComunicacao = new javax.swing.JPanel();
        txtEndRetWS = new javax.swing.JTextField();
        lblEndRetWS = new javax.swing.JLabel();
        chkExcluiArqLeituraWS = new javax.swing.JCheckBox();
        txtTpoLoop = new javax.swing.JTextField();
        txt2 = new javax.swing.JTextField();
        lbl2 = new javax.swing.JLabel();
        txtEndWS = new javax.swing.JTextField();
        lblEndWS = new javax.swing.JLabel();
        lblLoop = new javax.swing.JLabel();
        lblTpoLoop = new javax.swing.JLabel();
        jpComanda = new javax.swing.JPanel();
        lblMensagemComanda = new javax.swing.JLabel();
        txtMensagemComanda = new javax.swing.JTextField();
        lblNomeEmpresa = new javax.swing.JLabel();
        txtNomeEmpresa = new javax.swing.JTextField();
        chkDuasViasDelivery = new javax.swing.JCheckBox();
        chkDuasViasSempre = new javax.swing.JCheckBox();
        lblNomeCol2 = new javax.swing.JLabel();
        txtNomeCol2 = new javax.swing.JTextField();
        lblNomeCol5 = new javax.swing.JLabel();
        txtNomeCol5 = new javax.swing.JTextField();
        jpImpressoras = new javax.swing.JPanel();
        jtImpressoras = new javax.swing.JTabbedPane();
        jpBalcao = new javax.swing.JPanel();
        lblNome = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        lblIP = new javax.swing.JLabel();
        txtIP = new javax.swing.JTextField();
        lblPorta = new javax.swing.JLabel();
        txtPorta = new javax.swing.JTextField();
        lblComandoIni = new javax.swing.JLabel();
        txtComandoIni = new javax.swing.JTextField();
        lblComandoFim = new javax.swing.JLabel();
        txtComandoFim = new javax.swing.JTextField();
        chkBematech = new javax.swing.JCheckBox();
        jpCozinha = new javax.swing.JPanel();
        lblNomeCozinha = new javax.swing.JLabel();
        txtNomeCozinha = new javax.swing.JTextField();
        lblIPCozinha = new javax.swing.JLabel();
        txtIPCozinha = new javax.swing.JTextField();
        lblPortaCozinha = new javax.swing.JLabel();
        txtPortaCozinha = new javax.swing.JTextField();
        lblComandoIniCozinha = new javax.swing.JLabel();
        txtComandoIniCozinha = new javax.swing.JTextField();
        lblComandoFimCozinha = new javax.swing.JLabel();
        txtComandoFimCozinha = new javax.swing.JTextField();
        chkBematechCozinha = new javax.swing.JCheckBox();
        lblAvisoCozinha = new javax.swing.JLabel();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnLimpar = new javax.swing.JButton();
        lblVersao = new javax.swing.JLabel();

        // With a null layout Swing does not size anything, so every component added below needs
        // its own setBounds call; a component left without one keeps a zero size and does not
        // show.
        getContentPane().setLayout(null);

        lblTitulo.setText("Parâmetros");
        getContentPane().add(lblTitulo);
        lblTitulo.setBounds(240, 10, 70, 20);

        jpGerais.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Gerais", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP, null, new java.awt.Color(51, 51, 51)));
        jpGerais.setLayout(null);

        // The Comunicação tab stacks its rows at y 10, 40, 70 and 100 with labels in the first 150
        // pixels and inputs from x 150, and places the checkbox at y 130.
        jpComunicacao.setLayout(null);

        jpComunicacao.add(txtEndRetWS);
        txtEndRetWS.setBounds(150, 70, 340, 20);

        lblEndRetWS.setText("Nome do Projeto");
        jpComunicacao.add(lblEndRetWS);
        lblEndRetWS.setBounds(0, 70, 150, 20);

        chkExcluiArqLeituraWS.setText("Excluir arquivo leitura WS");
        chkExcluiArqLeituraWS.setToolTipText("Excluir arquivo criado a partir da leitura do WebService a cada loop ??");
        jpComunicacao.add(chkExcluiArqLeituraWS);
        chkExcluiArqLeituraWS.setBounds(150, 130, 240, 23);

        txtTpoLoop.setToolTipText("Tempo em milissegundos");
        jpComunicacao.add(txtTpoLoop);
        txtTpoLoop.setBounds(150, 40, 60, 20);

        // Placeholder text, overwritten in the constructor when position 4 exists in the stored
        // sequence; otherwise this text is what btnSalvarActionPerformed writes to position 4.
        txt2.setText("jTextField1");
        jpComunicacao.add(txt2);
        txt2.setBounds(150, 100, 340, 20);

        lbl2.setText("jLabel2");
        jpComunicacao.add(lbl2);
        lbl2.setBounds(0, 100, 150, 20);

        txtEndWS.setToolTipText("Caminho completo [http://www.../teste/teste.php]");
        txtEndWS.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        jpComunicacao.add(txtEndWS);
        txtEndWS.setBounds(150, 10, 340, 20);

        lblEndWS.setText("Nome do Projeto  *");
        jpComunicacao.add(lblEndWS);
        lblEndWS.setBounds(0, 10, 150, 20);

        lblLoop.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblLoop.setText("ms");
        jpComunicacao.add(lblLoop);
        lblLoop.setBounds(210, 40, 30, 20);

        lblTpoLoop.setText("Tempo Loop Leitura WS   *");
        jpComunicacao.add(lblTpoLoop);
        lblTpoLoop.setBounds(0, 40, 150, 20);

        // The tab titles are user-visible; the load and save code addresses components directly,
        // so renaming or reordering tabs does not affect the stored order.
        jtpGerais.addTab("Comunicação", jpComunicacao);

        jpComanda.setLayout(null);

        lblMensagemComanda.setText("Mensagem Comanda");
        jpComanda.add(lblMensagemComanda);
        lblMensagemComanda.setBounds(10, 40, 140, 20);
        jpComanda.add(txtMensagemComanda);
        txtMensagemComanda.setBounds(150, 40, 320, 20);

        lblNomeEmpresa.setText("Nome da Empresa");
        jpComanda.add(lblNomeEmpresa);
        lblNomeEmpresa.setBounds(10, 10, 140, 20);

        lblNomeEmpresa.getAccessibleContext().setAccessibleDescription("");

        jpComanda.add(txtNomeEmpresa);
        txtNomeEmpresa.setBounds(150, 10, 320, 20);

        chkDuasViasDelivery.setText("Imprimir duas vias para Delivery");
        jpComanda.add(chkDuasViasDelivery);
        chkDuasViasDelivery.setBounds(10, 120, 240, 23);

        chkDuasViasSempre.setText("Sempre imprimir duas vias");
        jpComanda.add(chkDuasViasSempre);
        chkDuasViasSempre.setBounds(260, 120, 230, 23);

        lblNomeCol2.setText("Nome COL 2");
        jpComanda.add(lblNomeCol2);
        lblNomeCol2.setBounds(10, 70, 110, 20);
        jpComanda.add(txtNomeCol2);
        txtNomeCol2.setBounds(150, 70, 59, 20);

        lblNomeCol5.setText("Nome COL 5");
        jpComanda.add(lblNomeCol5);
        lblNomeCol5.setBounds(300, 70, 110, 20);
        jpComanda.add(txtNomeCol5);
        txtNomeCol5.setBounds(410, 70, 60, 20);

        jtpGerais.addTab("Comanda", jpComanda);

        // The tabbed pane is 520 wide inside a 550-wide panel, placed at x 10, leaving a 20-pixel
        // margin for the titled border.
        jpGerais.add(jtpGerais);
        jtpGerais.setBounds(10, 20, 520, 190);

        getContentPane().add(jpGerais);
        jpGerais.setBounds(30, 40, 550, 230);

        jpImpressoras.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Impressora", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP, null, new java.awt.Color(51, 51, 51)));
        jpImpressoras.setToolTipText("Configurações de Impressoras");
        jpImpressoras.setName(""); // NOI18N
        jpImpressoras.setLayout(null);

        jpBalcao.setLayout(null);

        // The asterisk is label text only; btnSalvarActionPerformed writes whatever is typed,
        // including an empty string.
        lblNome.setText("Nome   *");
        jpBalcao.add(lblNome);
        lblNome.setBounds(10, 30, 150, 20);

        txtNome.setToolTipText("Nome da impressora conforme instalação");
        jpBalcao.add(txtNome);
        txtNome.setBounds(160, 30, 190, 20);

        lblIP.setText("IP / Caminho   *");
        jpBalcao.add(lblIP);
        lblIP.setBounds(10, 60, 150, 20);

        txtIP.setToolTipText("Somente caminho completo, sem o nome da impressora");
        jpBalcao.add(txtIP);
        txtIP.setBounds(160, 60, 190, 20);

        lblPorta.setText("Porta");
        jpBalcao.add(lblPorta);
        lblPorta.setBounds(10, 90, 150, 20);

        txtPorta.setToolTipText("Preencher se necessário");
        jpBalcao.add(txtPorta);
        txtPorta.setBounds(160, 90, 60, 20);

        lblComandoIni.setText("Comando Ini Impressão");
        jpBalcao.add(lblComandoIni);
        lblComandoIni.setBounds(10, 120, 150, 20);
        jpBalcao.add(txtComandoIni);
        txtComandoIni.setBounds(160, 120, 330, 20);

        lblComandoFim.setText("Comando Fim Impressão");
        jpBalcao.add(lblComandoFim);
        lblComandoFim.setBounds(10, 150, 150, 20);
        jpBalcao.add(txtComandoFim);
        txtComandoFim.setBounds(160, 150, 330, 20);

        chkBematech.setText("Bematech");
        jpBalcao.add(chkBematech);
        chkBematech.setBounds(350, 90, 140, 23);

        jtImpressoras.addTab("Balcão", jpBalcao);

        jpCozinha.setLayout(null);

        lblNomeCozinha.setText("Nome   *");
        jpCozinha.add(lblNomeCozinha);
        lblNomeCozinha.setBounds(10, 30, 150, 20);

        txtNomeCozinha.setToolTipText("Nome da impressora conforme instalação");
        jpCozinha.add(txtNomeCozinha);
        txtNomeCozinha.setBounds(160, 30, 190, 20);

        lblIPCozinha.setText("IP / Caminho   *");
        jpCozinha.add(lblIPCozinha);
        lblIPCozinha.setBounds(10, 60, 150, 20);

        txtIPCozinha.setToolTipText("Somente caminho completo, sem o nome da impressora");
        jpCozinha.add(txtIPCozinha);
        txtIPCozinha.setBounds(160, 60, 190, 20);

        lblPortaCozinha.setText("Porta");
        jpCozinha.add(lblPortaCozinha);
        lblPortaCozinha.setBounds(10, 90, 150, 20);

        txtPortaCozinha.setToolTipText("Preencher se necessário");
        jpCozinha.add(txtPortaCozinha);
        txtPortaCozinha.setBounds(160, 90, 60, 20);

        lblComandoIniCozinha.setText("Comando Ini Impressão");
        jpCozinha.add(lblComandoIniCozinha);
        lblComandoIniCozinha.setBounds(10, 120, 150, 20);
        jpCozinha.add(txtComandoIniCozinha);
        txtComandoIniCozinha.setBounds(160, 120, 330, 20);

        lblComandoFimCozinha.setText("Comando Fim Impressão");
        jpCozinha.add(lblComandoFimCozinha);
        lblComandoFimCozinha.setBounds(10, 150, 150, 20);
        jpCozinha.add(txtComandoFimCozinha);
        txtComandoFimCozinha.setBounds(160, 150, 330, 20);

        chkBematechCozinha.setText("Bematech");
        jpCozinha.add(chkBematechCozinha);
        chkBematechCozinha.setBounds(350, 90, 140, 23);

        lblAvisoCozinha.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblAvisoCozinha.setForeground(new java.awt.Color(153, 0, 0));
        // Only a displayed hint; btnSalvarActionPerformed saves the Cozinha fields at positions 16
        // to 20 whether they are filled or empty.
        lblAvisoCozinha.setText("Se não for utilizar 2 impressoras, não preencha nenhum campo na aba Cozinha");
        jpCozinha.add(lblAvisoCozinha);
        // Placed at y 4, above the first row at y 30, so it shares the Cozinha tab without
        // covering any field.
        lblAvisoCozinha.setBounds(30, 4, 480, 20);

        jtImpressoras.addTab("Cozinha", jpCozinha);

        jpImpressoras.add(jtImpressoras);
        jtImpressoras.setBounds(10, 20, 520, 210);

        // Sets only the accessibility name of the printer tabbed pane; the visible tab titles come
        // from the addTab calls.
        jtImpressoras.getAccessibleContext().setAccessibleName("Balcão");
        jtImpressoras.getAccessibleContext().setAccessibleDescription("");

        getContentPane().add(jpImpressoras);
        jpImpressoras.setBounds(30, 280, 550, 240);

        btnSalvar.setText("Salvar");
        // Each button forwards its click to a private handler below, so handler names must match
        // these calls.
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });
        getContentPane().add(btnSalvar);
        btnSalvar.setBounds(470, 540, 90, 23);

        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        getContentPane().add(btnCancelar);
        btnCancelar.setBounds(380, 540, 90, 23);

        btnLimpar.setText("Limpar");
        btnLimpar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLimparActionPerformed(evt);
            }
        });
        getContentPane().add(btnLimpar);
        btnLimpar.setBounds(30, 540, 80, 23);

        lblVersao.setText("Versão ");
        lblVersao.setToolTipText("28/06/2016 20:54");
        getContentPane().add(lblVersao);
        lblVersao.setBounds(440, 590, 80, 14);

        // Sets the designer's initial frame size; the constructor then calls setSize, which
        // replaces the height.
        setBounds(0, 0, 618, 648);
    }// </editor-fold>                        

    /**
     * Clears only what is on screen, unchecking every box and emptying every field, including the
     * hidden txt2. The stored sequence is untouched until Salvar, so Limpar followed by Cancelar
     * leaves it as it was.
     */
    private void btnLimparActionPerformed(java.awt.event.ActionEvent evt) {
        txtEndWS.setText("");
        txtTpoLoop.setText("");
        txtEndRetWS.setText("");
        txt2.setText("");
        txtNome.setText("");
        txtIP.setText("");
        txtPorta.setText("");
        txtComandoIni.setText("");
        txtComandoFim.setText("");
        chkExcluiArqLeituraWS.setSelected(false);

        txtNomeEmpresa.setText("");
        txtMensagemComanda.setText("");
        chkDuasViasDelivery.setSelected(false);
        txtNomeCol2.setText("");
        txtNomeCol5.setText("");
        txtNomeCozinha.setText("");
        txtIPCozinha.setText("");
        txtPortaCozinha.setText("");
        txtComandoIniCozinha.setText("");
        txtComandoFimCozinha.setText("");
        chkDuasViasSempre.setSelected(false);
        chkBematech.setSelected(false);
        chkBematechCozinha.setSelected(false);
    }

    /**
     * Closes the window without writing, so any edits since it opened are dropped.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Replaces the stored sequence: delArq runs first, then 23 salvaArq calls in exactly the index
     * order the constructor reads. Text fields are written as typed, and each checkbox becomes one
     * fixed token.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {
        ma.delArq();
        ma.salvaArq(txtEndWS.getText());
        ma.salvaArq(txtTpoLoop.getText());
        ma.salvaArq(txtEndRetWS.getText());
        ma.salvaArq(txt2.getText());
        ma.salvaArq(txtNome.getText());
        ma.salvaArq(txtIP.getText());
        ma.salvaArq(txtPorta.getText());
        ma.salvaArq(txtComandoIni.getText());
        ma.salvaArq(txtComandoFim.getText());

        // Position 10 uses "s"/"n", matching the constructor's check for "s"; writing "T" here
        // would load back as unchecked.
        if (chkExcluiArqLeituraWS.isSelected()) {
            ma.salvaArq("s");
        } else {
            ma.salvaArq("n");
        }

        ma.salvaArq(txtNomeEmpresa.getText());
        ma.salvaArq(txtMensagemComanda.getText());

        // Position 13 uses "T"/"F", matching the constructor's check for "T" at index 13.
        if (chkDuasViasDelivery.isSelected()) {
            ma.salvaArq("T");
        } else {
            ma.salvaArq("F");
        }
        // Positions 14 to 20 are written straight from the text fields, in the same order the
        // constructor assigns indices 14 to 20.
        ma.salvaArq(txtNomeCol2.getText());
        ma.salvaArq(txtNomeCol5.getText());
        ma.salvaArq(txtNomeCozinha.getText());

        ma.salvaArq(txtIPCozinha.getText());
        ma.salvaArq(txtPortaCozinha.getText());
        ma.salvaArq(txtComandoIniCozinha.getText());
        ma.salvaArq(txtComandoFimCozinha.getText());
        // The last three writes fill positions 21, 22 and 23 in this order: two vias always, then
        // the Balcão Bematech box, then the Cozinha one.
        if (chkDuasViasSempre.isSelected()) {
            ma.salvaArq("T");
        } else {
            ma.salvaArq("F");
        }
        if (chkBematech.isSelected()) {
            ma.salvaArq("T");
        } else {
            ma.salvaArq("F");
        }
        if (chkBematechCozinha.isSelected()) {
            ma.salvaArq("T");
        } else {
            ma.salvaArq("F");
        }

        // Closes the window only after every write has been issued, so a reopened form reads the
        // full new sequence.
        dispose();
    }

    /**
     * Opens the form on its own: it selects a look and feel, then builds the window on the event
     * dispatch thread.
     */
    public static void main(String args[]) {
        try {
            // Picks Nimbus when it appears among the installed look-and-feels; otherwise the loop
            // ends and the default stays in place.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each look-and-feel failure is only logged and startup continues with whatever look
            // and feel is active.
            Logger.getLogger(params.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(params.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(params.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(params.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Building the frame inside invokeLater keeps the component construction and the file load
        // on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new params().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnLimpar;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JCheckBox chkBematech;
    private javax.swing.JCheckBox chkBematechCozinha;
    private javax.swing.JCheckBox chkDuasViasDelivery;
    private javax.swing.JCheckBox chkDuasViasSempre;
    private javax.swing.JCheckBox chkExcluiArqLeituraWS;
    /**
     * Its text and tooltip are set in the constructor from the version values in BrileLor.
     */
    private javax.swing.JLabel lblVersao;
    private javax.swing.JLabel lblAvisoCozinha;
    private javax.swing.JPanel jpComanda;
    private javax.swing.JPanel jpBalcao;
    private javax.swing.JPanel jpComunicacao;
    private javax.swing.JPanel jpCozinha;
    private javax.swing.JPanel jpGerais;
    private javax.swing.JPanel jpImpressoras;
    private javax.swing.JTabbedPane jtImpressoras;
    private javax.swing.JTabbedPane jtpGerais;
    private javax.swing.JLabel lbl2;
    private javax.swing.JLabel lblComandoFim;
    private javax.swing.JLabel lblComandoFimCozinha;
    private javax.swing.JLabel lblComandoIni;
    private javax.swing.JLabel lblComandoIniCozinha;
    private javax.swing.JLabel lblEndRetWS;
    private javax.swing.JLabel lblEndWS;
    private javax.swing.JLabel lblIP;
    private javax.swing.JLabel lblIPCozinha;
    private javax.swing.JLabel lblLoop;
    private javax.swing.JLabel lblMensagemComanda;
    private javax.swing.JLabel lblNome;
    private javax.swing.JLabel lblNomeCol2;
    private javax.swing.JLabel lblNomeCol5;
    private javax.swing.JLabel lblNomeCozinha;
    private javax.swing.JLabel lblNomeEmpresa;
    private javax.swing.JLabel lblPorta;
    private javax.swing.JLabel lblPortaCozinha;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JLabel lblTpoLoop;
    /**
     * Hidden by the constructor, but it keeps position 4, so removing it would shift every later
     * stored value by one line.
     */
    private javax.swing.JTextField txt2;
    private javax.swing.JTextField txtComandoFim;
    private javax.swing.JTextField txtComandoFimCozinha;
    private javax.swing.JTextField txtComandoIni;
    private javax.swing.JTextField txtComandoIniCozinha;
    private javax.swing.JTextField txtEndRetWS;
    private javax.swing.JTextField txtEndWS;
    private javax.swing.JTextField txtIP;
    private javax.swing.JTextField txtIPCozinha;
    private javax.swing.JTextField txtMensagemComanda;
    private javax.swing.JTextField txtNome;
    private javax.swing.JTextField txtNomeCol2;
    private javax.swing.JTextField txtNomeCol5;
    private javax.swing.JTextField txtNomeCozinha;
    private javax.swing.JTextField txtNomeEmpresa;
    private javax.swing.JTextField txtPorta;
    private javax.swing.JTextField txtPortaCozinha;
    /**
     * Holds position 2, in milliseconds according to its tooltip; inicializaParams gives it
     * "5000", meaning 5000 ms.
     */
    private javax.swing.JTextField txtTpoLoop;
    // End of variables declaration  

}
