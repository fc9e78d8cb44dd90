/*
 * Tests prog by starting a fresh instance of it before each test and then reading its screens and
 * fields directly. The tests share one field, p, which start fills. The helpers build on each
 * other: waitFor polls until a given screen is current, enterMode waits for the list and enters
 * one mode, and convertsEach types each input, sends the convert command and checks the output
 * text. The tests check screens by identity, except the decimal error test, which checks titles.
 */
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceFactory;

import static org.junit.Assert.*;

/**
 * Runs prog in MicroEmulator, headless and in this JVM, as the phone starts it, and gives its
 * commands to commandAction as the phone does.
 */
public class progTest {

    prog p; //The running MIDlet

    @Before
    public void start() {
        // The system class loader puts prog in the same loader as this test, so the cast to prog
        // on the next line does not throw ClassCastException.
        Headless.main(new String[] {"--appclassloader", "system", "prog"});
        p = (prog) MIDletBridge.getCurrentMIDlet();
    }

    //Waits, at most 5 seconds, for the screen to become current
    void waitFor(Displayable d) throws InterruptedException {
        for (int i = 0; i < 100 && p.screen.getCurrent() != d; i++) {
            Thread.sleep(50);
        }
        // The assert fails if the 100 polls of 50 ms run out before d shows.
        assertSame(d, p.screen.getCurrent());
    }

    //Chooses a mode in the list, when it shows, and enters it
    void enterMode(int index) throws InterruptedException {
        waitFor(p.lista);
        // The selection is set before cmdenter is sent, so the command acts on the chosen mode.
        p.lista.setSelectedIndex(index, true);
        p.commandAction(p.cmdenter, p.lista);
    }

    //Converts each input and compares the output with the one beside it
    void convertsEach(String[][] cases) {
        for (int i = 0; i < cases.length; i++) {
            p.campo.setString(cases[i][0]);
            p.commandAction(p.cmdcvt, p.tela);
            // The input is the failure message, so a failed case names its input.
            assertEquals(cases[i][0], cases[i][1], p.saida.getText());
        }
    }

    @Test
    public void startShowsSplashThenList() throws Exception {
        waitFor(p.logo);
        long shown = System.currentTimeMillis();
        waitFor(p.lista);
        // The splash must stay current for more than 2000 ms before the list replaces it.
        assertTrue(System.currentTimeMillis() - shown > 2000);
        assertEquals("Modo", p.lista.getTitle());
        assertEquals(3, p.lista.size());
        assertEquals("Dec To Bin", p.lista.getString(0));
        assertEquals("Bin To Dec", p.lista.getString(1));
        assertEquals("Ajuda", p.lista.getString(2));
        for (int i = 0; i < 3; i++) {
            assertNotNull(p.lista.getImage(i));
        }
    }

    @Test
    public void splashFillsScreenWithPictureCentred() throws Exception {
        waitFor(p.logo);
        p.logo.serviceRepaints();
        //The phone's screen: black to its corner, the picture (a white placeholder) centred
        Image shot = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        // The picture is 100 pixels square and centred, so a screen 240 wide gives x = (240 - 100)
        // / 2 = 70.
        assertEquals((shot.getWidth() - 100) / 2, p.logo.x);
        assertEquals((shot.getHeight() - 100) / 2, p.logo.y);
        int[] pixel = new int[1];
        // This reads the bottom-left pixel, outside the picture. The mask drops the alpha byte.
        shot.getRGB(pixel, 0, 1, 0, shot.getHeight() - 1, 1, 1);
        assertEquals(0x000000, pixel[0] & 0xffffff);
        // This is the pixel just left of the picture's corner, which must still be black.
        shot.getRGB(pixel, 0, 1, p.logo.x - 1, p.logo.y, 1, 1);
        assertEquals(0x000000, pixel[0] & 0xffffff);
        shot.getRGB(pixel, 0, 1, p.logo.x, p.logo.y, 1, 1);
        assertEquals(0xffffff, pixel[0] & 0xffffff);
    }

    @Test
    public void enterOpensEachMode() throws Exception {
        waitFor(p.lista);
        // Nothing is selected first, so the initial selection is used, and the asserts expect it
        // to be the decimal mode.
        p.commandAction(p.cmdenter, p.lista);
        waitFor(p.tela);
        assertEquals("Num. Decimal:\n", p.campo.getLabel());
        assertEquals("Binário: \n", p.saida.getLabel());
        assertEquals(9, p.campo.getMaxSize());

        // This is sent while tela is still current. The same campo and saida then get the binary
        // labels and a 30-character limit.
        p.lista.setSelectedIndex(1, true);
        p.commandAction(p.cmdenter, p.lista);
        assertEquals("Num. Binário:\n", p.campo.getLabel());
        assertEquals("Decimal: \n", p.saida.getLabel());
        assertEquals(30, p.campo.getMaxSize());

        p.lista.setSelectedIndex(2, true);
        p.commandAction(p.cmdenter, p.lista);
        waitFor(p.ajuda);
    }

    @Test
    public void convertsDecimalToBinary() throws Exception {
        enterMode(0);
        // 45 is 101101 in binary, grouped by four digits from the right as 10.1101.
        convertsEach(new String[][] {{"45", "10.1101"}});
    }

    @Test
    public void convertsBinaryToDecimal() throws Exception {
        enterMode(1);
        // 1111101000 is 1000, shown with a dot between thousands.
        convertsEach(new String[][] {{"1111101000", "1.000"}});
    }

    @Test
    public void backClearsInputAndOutput() throws Exception {
        enterMode(0);
        p.campo.setString("5");
        p.commandAction(p.cmdcvt, p.tela);
        p.commandAction(p.cmdback, p.tela);
        waitFor(p.lista);
        assertEquals("", p.campo.getString());
        assertEquals("", p.saida.getText());
    }

    @Test
    public void exitEndsMidlet() throws Exception {
        waitFor(p.lista);
        p.commandAction(p.cmdexit, p.lista);
        // After exit, the emulator's current MIDlet is its launcher again.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    @Test
    public void groupsBinaryDigitsByFour() throws Exception {
        enterMode(0);
        // 15 fits in four digits with no dot. 16 is 10000, so it becomes 1.0000.
        convertsEach(new String[][] {{"0", "0"}, {"15", "1111"}, {"16", "1.0000"}});
    }

    @Test
    public void addsWeightsOfEachLength() throws Exception {
        enterMode(1);
        // The weights are 4, 2 and 1, so 101 gives 4 + 0 + 1 = 5.
        convertsEach(new String[][] {{"1", "1"}, {"10", "2"}, {"101", "5"}});
    }

    @Test
    public void otherDigitShowsError() throws Exception {
        enterMode(1);
        // A valid conversion fills saida first, so the check on the next lines shows that bad
        // input clears it.
        p.campo.setString("11");
        p.commandAction(p.cmdcvt, p.tela);
        p.campo.setString("102");
        p.commandAction(p.cmdcvt, p.tela);
        assertEquals("", p.saida.getText());
        waitFor(p.erro);
        assertEquals("Erro", p.erro.getTitle());
        // The error screen is current, so tela is restored before the next input.
        p.screen.setCurrent(p.tela);
        waitFor(p.tela);
        p.campo.setString("1.1");
        p.commandAction(p.cmdcvt, p.tela);
        waitFor(p.erro);
    }

    @Test
    public void fractionOrNegativeDecimalShowsError() throws Exception {
        enterMode(0);
        String[] cases = {"2.5", "-5"};
        for (int i = 0; i < cases.length; i++) {
            // Each case starts from tela, because the last case left an error screen current.
            p.screen.setCurrent(p.tela);
            waitFor(p.tela);
            p.campo.setString(cases[i]);
            p.commandAction(p.cmdcvt, p.tela);
            for (int j = 0; j < 100 && p.screen.getCurrent() == p.tela; j++) {
                Thread.sleep(50);
            }
            // Only the title is checked, so any screen titled Erro passes.
            assertEquals(cases[i], "Erro", p.screen.getCurrent().getTitle());
        }
    }
}
