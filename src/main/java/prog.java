/*
 * Converts numbers between decimal and binary in a MIDlet. startApp shows the logo canvas, and
 * after 2.5 seconds the splash thread switches to the mode list. Entering a mode sets mode and
 * relabels the shared input field and output item on the single form tela. The Converter command
 * calls run() directly, which dispatches on mode. Both conversions write their result into saida
 * grouped with dots, or show an error alert.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class prog extends MIDlet implements CommandListener, Runnable {

    logo logo = new logo(); //Object to draw splashscreen of program

    /**
     * startApp can run again after a pause, and a Thread may only be started once, so this flag
     * stops splash.start() from being called a second time.
     */
    boolean started; //To verify if startApp() has already run
    
    Form tela = new Form("Dec2Bin");  //To display results
    Form ajuda = new Form("Ajuda"); //To display help
    /**
     * Used only for binary-input errors. After it times out the display returns to the form,
     * because no next screen is given.
     */
    Alert erro = new Alert("Erro", "Números inválidos!!!\nDigite apenas 1 ou 0.", null, AlertType.ERROR); //Default Alert error
    /**
     * Nine digits always fit in an int (999,999,999 < 2^31 - 1), so parseInt cannot overflow in
     * decimal mode.
     */
    TextField campo = new TextField("Num. Decimal:\n", "", 9, TextField.DECIMAL); //To input numbers
    StringItem saida = new StringItem("Binário: \n", ""); //To output strings
    StringItem txthelp = new StringItem("", "Para converter um número decimal para " + //Help text
            "binário, selecione o modo 'DecToBin'.\n" +
            "Para converter um número binário para " +
            "decimal, selecione 'BinToDec' e pressione 'Entrar'.\n" +
            "Desenvolvido por Autor Exemplo\n" +
            "contato@desenvolvedor.example\n" +
            "Todos os direitos reservados!");
    /**
     * Reset at the start of each DecToBin call, then rebuilt one bit at a time, most significant
     * first.
     */
    String b = "";  //Binary number - output
    Thread time; //Thread for the conversion
    /**
     * Waits 2.5 seconds on its own thread so the logo stays visible, then shows the mode list.
     */
    Thread splash = new Thread() { //Responsible for delay of splashscreen
        public void run() {
            try {
                sleep(2500);
            } catch (Exception e) {
            }
            screen.setCurrent(lista);
        }
    };
    List lista = new List("Modo", List.EXCLUSIVE); //LIst of choices

    Display screen; //Display of midlet
    Command cmdexit, cmdcvt, cmdenter, cmdback; //Commands
    int mode; //Selected mode
    Image l1, hlp; //Images

    /**
     * If an image fails to load, its field stays null and the list entries are appended without an
     * icon.
     */
    public prog() {


        try {
            l1 = Image.createImage("/files/start.png");
            hlp = Image.createImage("/files/help.png");
        } catch (Exception e) {
        }

        lista.append("Dec To Bin", l1);
        lista.append("Bin To Dec", l1);
        lista.append("Ajuda", hlp);

        screen = Display.getDisplay(this);

        tela.append(campo);
        tela.append(saida);

        // All commands share the OK type and priority 0, so commandAction tells them apart only by
        // object identity.
        cmdexit = new Command("Sair", Command.OK, 0);
        cmdcvt = new Command("Converter", Command.OK, 0);
        cmdback = new Command("Voltar", Command.OK, 0);
        cmdenter = new Command("Entrar", Command.OK, 0);

        tela.setCommandListener(this);
        tela.addCommand(cmdback);
        tela.addCommand(cmdcvt);

        ajuda.append(txthelp);
        ajuda.addCommand(cmdback);
        ajuda.setCommandListener(this);
        
        lista.setCommandListener(this);
        lista.addCommand(cmdexit);
        lista.addCommand(cmdenter);
        
        time = new Thread(this);

    }

    /**
     * Mode 0 selects decimal-to-binary, and any other value selects binary-to-decimal.
     */
    public void run(){

if(mode==0)

    DecToBin(); //Converts decimal to binary  

else
    BinToDec(); //Converts binary to decimal

    }

    public void DecToBin() {
        b = "";

        int ct = 0;
        int[ ] bin = null;

        // Starts at -1 so a failed parse, such as empty input, lands in the negative-number branch
        // below.
        int x = -1;
        try {
            x = Integer.parseInt(campo.getString()); //Decimal number to int-type variable
        } catch (NumberFormatException e) {
        }
        if (x < 0) { //Empty, fractional or negative number
            saida.setText("");
            screen.setCurrent(new Alert("Erro", "Números inválidos!!!", null, AlertType.ERROR));
            return;
        }
        if (x == 0) {
            saida.setText("0");
            return;
        }
        // Counts the bits. For x = 6, temp goes 6, 3, 1, 0, so ct = 3.
        int temp = x;

        while (temp > 0) {
            temp = temp / 2;
            ct++;
        }
        // Slot 0 is never written. Bits are stored from index ct downward, least significant
        // first. For 6 this gives bin[3]=0, bin[2]=1, bin[1]=1, and ct ends at 0.
        bin = new int[ct + 1];
        while (x > 0) {
            if (x % 2 == 0) {
                bin[ct] = 0;
            } else {
                bin[ct] = 1;
            }
            x /= 2;
            ct--;
        }
        // Appends bin[1] through the last slot, giving "110" for 6.
        for (; bin.length > ct + 1; ct++) {
            b += bin[ct + 1];
        }

        //Cutting binary number to output
        String ok = "";
        int ct0 = 0;
        int ct1 = b.length() - 1;

        // Walks from the right, inserting a dot after every four digits. The first character is
        // added after the loop, so no leading dot appears. For 45, "101101" becomes "10.1101".
        while (ct1 > 0) {
            ok = b.charAt(ct1) + ok;
            ct1--;
            if (++ct0 == 4) {
                ct0 = 0;
                ok = "." + ok;
            }
        }
        ok = b.charAt(0) + ok;

        saida.setText(ok);
    }

    public void BinToDec() {
        String bin = "";
        boolean error = false;
        int x = 0, weight = 2, step = 0, term = 0, soma = 0, index = 0;
        

        bin = campo.getString();  //Binary number to String-type variable

        int lgt = bin.length();

        int[] binario = new int[lgt];

        // Stores the digits reversed, so binario[0] is the least significant bit. Character.digit
        // returns -1 for any non-digit, which sets error. An empty input skips both loops and
        // prints "0".
        while (lgt > 0) {  //Verify if binary number is correct
            binario[x] = Character.digit(bin.charAt(lgt - 1), 10); //-1 for a dot or minus
            if (binario[x] == 0 || binario[x] == 1) {
            } else {
                error = true;  //To go terribleErr*
            }
            lgt--;
            x++;
        }

        // Positions 0 and 1 add 1 and 2. Each later position doubles weight starting from 2. For
        // "1011": step 0 adds 1, step 1 adds 2, then the weight-4 bit is 0 and the weight-8 bit
        // adds 8, so soma = 11. Invalid digits are -1, never added, and are reported only after
        // the loop.
        while (step < bin.length()) {

            if (step == 0) {
                term = 1;
                if (binario[index] == 1) {
                    soma += term;
                }
                if (bin.length() > 1) {
                    index++;
                    step++;
                } else {
                    step = bin.length() + 1;
                }
            }
            if (step == 1) {
                term = 2;
                weight = 2;  // 2^1 = 2
                if (binario[index] == 1) {
                    soma += term;
                }
                term = 0;   //Resets term
                if (bin.length() > 2) {
                    step++;
                    index++;
                } else {
                    step = bin.length() + 1;
                }

            }
            if (bin.length() > 2) {
                weight *= 2;  // 2^2 = 4 ; 2^3 = 8
                term += weight;
                if (binario[index] == 1) {
                    soma += term;
                }
                step++;
                term = 0;  //Resets term
                index++;
            }
        }

        if (error) {  //*terribleErr
            saida.setText("");
            screen.setCurrent(erro);

        } else {

            //Cutting decimal number to output
            String bt = "" + soma;
            // Groups the decimal result in threes from the right, so 1234 becomes "1.234".
            String ok = "";
            int ct = 0;
            int ct0 = bt.length() - 1;

            while (ct0 > 0) {
                ok = bt.charAt(ct0) + ok;
                ct0--;
                if (++ct == 3) {
                    ct = 0;
                    ok = "." + ok;
                }
            }
            ok = bt.charAt(0) + ok;
            saida.setText(ok);

        }
    }

    public void commandAction(Command cmd, Displayable dl) {

        // The same form is reused for both modes, so the labels and maximum length are swapped
        // here.
        if (cmd == cmdenter) {
            switch (lista.getSelectedIndex()) {
                case 0: //DEc to Bin
                    mode = 0;
                    campo.setLabel("Num. Decimal:\n");
                    saida.setLabel("Binário: \n");
                    campo.setMaxSize(9);
                    screen.setCurrent(tela);
                    break;
                case 1: //Bin to Dec
                    mode = 1;
                    campo.setLabel("Num. Binário:\n");
                    saida.setLabel("Decimal: \n");
                    // 30 binary digits give at most 2^30 - 1, which fits in an int.
                    campo.setMaxSize(30);
                    screen.setCurrent(tela);
                    break;
                case 2: //Help
                    screen.setCurrent(ajuda);
                    break;
            }
        }


        // The conversion runs synchronously on the thread that delivered the command.
        if (cmd == cmdcvt) {
            run();
        }

        // Clears the input and output so the next mode starts with empty fields.
        if (cmd == cmdback) {
            screen.setCurrent(lista);
            campo.setString("");
            saida.setText("");
        }    
        if (cmd == cmdexit) {
            destroyApp(true);
        }
        
    }

    public void startApp() {
        if (!started) {
            started = true;
            screen.setCurrent(logo);
            splash.start();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean b) {
        notifyDestroyed();
    }

}
