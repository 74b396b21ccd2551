/*
 * End-to-end tests of the Amostragem window: each test starts the program through main, finds its
 * shown frame by polling, then drives it by clicking its buttons on the event thread and answering
 * the file chooser. Drawing is checked by reading screen pixels with a Robot at offsets from the
 * content pane's first JPanel, so pixel checks come after settle() has let painting finish.
 * Opening a file clicks asynchronously, because the click does not return until its chooser is
 * answered.
 */
package jalrivel;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the program as a user does: started by main, buttons pressed, the file chooser answered. */
public class AmostragemTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Amostragem frame;
    private Robot robot;
    /**
     * Written on the event thread by open and read after its latch await, which orders the write
     * before the read.
     */
    private Throwable thrown;

    @Before
    public void start() throws Exception {
        Amostragem.main(new String[0]);
        // Polls until main's frame is showing; main may return before the window appears.
        frame = await(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof Amostragem && f.isShowing()) return (Amostragem) f;
            return null;
        });
        robot = new Robot();
        settle();
        // Without a window manager the frame's first position can reach Java late, as (0, 0); one move
        // makes the screen location that the pixel checks use match the window.
        EventQueue.invokeAndWait(() -> frame.setLocation(50, 50));
        settle();
    }

    @After
    public void dispose() throws Exception {
        EventQueue.invokeAndWait(frame::dispose);
    }

    @Test
    public void startShowsTheWindowWithItsThreeButtons() {
        assertEquals("Amostragem", frame.getTitle());
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        for (String text : new String[] {"Abrir Arquivo", "Virar 90º", "Fechar"})
            assertNotNull(text, button(text));
    }

    @Test
    public void openKeepsTheMatrixAndDrawsEachOneAtXiYj() throws Exception {
        // Only cells [0][0] and [2][4] hold 1, so pixel (2,4) must be blue and (4,2) not, which
        // shows the first index maps to x and the second to y.
        open(file("5\n1 0 0 0 0\n0 0 0 0 0\n0 0 0 0 1\n0 0 0 0 0\n0 0 0 0 0\n"));
        assertEquals(5, frame.numLinhas);
        assertEquals(1, frame.matriz[2][4]);
        settle();
        assertTrue(blue(0, 0));
        assertTrue(blue(2, 4));
        assertFalse(blue(4, 2));
        assertFalse(blue(4, 0));
    }

    @Test
    public void rotateTurnsClockwiseAndIsHarmlessBeforeAnyFile() throws Exception {
        // With no file loaded, numLinhas stays 0; any exception thrown by the click would surface
        // from invokeAndWait and fail the test.
        EventQueue.invokeAndWait(button("Virar 90º")::doClick);
        assertEquals(0, frame.numLinhas);

        open(file("3\n1 2 3\n4 5 6\n7 8 9\n"));
        EventQueue.invokeAndWait(button("Virar 90º")::doClick);
        // Clockwise means each new row is an old column read bottom to top: column 7,4,1 becomes
        // row 0.
        assertArrayEquals(new int[][] {{7, 4, 1}, {8, 5, 2}, {9, 6, 3}}, frame.matriz);
        settle();
        // After turning, the only 1 sits at [0][2], so pixel (0,2) is blue, while [0][0] now holds
        // 7 and is not.
        assertTrue(blue(0, 2));
        assertFalse(blue(0, 0));
    }

    @Test
    public void closeDisposesTheWindow() throws Exception {
        EventQueue.invokeAndWait(button("Fechar")::doClick);
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void cancelOrAMissingFileKeepsTheLoadedMatrix() throws Exception {
        open(file("2\n1 0\n0 1\n"));
        int[][] loaded = frame.matriz;
        open(null);
        // assertSame requires the very same array object, not merely equal contents.
        assertSame(loaded, frame.matriz);
        open(new File(folder.getRoot(), "missing.txt"));
        assertSame(loaded, frame.matriz);
        assertEquals(2, frame.numLinhas);
    }

    /** Presses "Abrir Arquivo" and answers its chooser with the file, or cancels it when file is null. */
    private void open(File file) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater rather than invokeAndWait, since the click blocks until the chooser closes
        // and this thread must answer it.
        EventQueue.invokeLater(() -> {
            try {
                button("Abrir Arquivo").doClick();
            } catch (Throwable t) {
                thrown = t;
            } finally {
                done.countDown();
            }
        });
        // The chooser is found as the first content-pane component of a showing JDialog.
        JFileChooser chooser = await(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
                    return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
            return null;
        });
        EventQueue.invokeAndWait(() -> {
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        // Waits up to 10 seconds for the click to return, then fails if it threw.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(thrown);
    }

    private File file(String text) throws Exception {
        // The rule creates each file empty and removes it after the test.
        File file = folder.newFile();
        Files.writeString(file.toPath(), text);
        return file;
    }

    private JButton button(String text) {
        for (Component c : frame.getContentPane().getComponents())
            if (c instanceof JButton && text.equals(((JButton) c).getText())) return (JButton) c;
        return null;
    }

    private boolean blue(int x, int y) {
        for (Component c : frame.getContentPane().getComponents())
            if (c instanceof JPanel) {
                // Offsets are measured from the panel's top-left corner on screen, so the frame
                // must have its true location.
                Point p = c.getLocationOnScreen();
                return Color.blue.equals(robot.getPixelColor(p.x + x, p.y + y));
            }
        throw new AssertionError("no drawing panel");
    }

    private void settle() {
        robot.waitForIdle();
        // waitForIdle only drains queued events; the extra 300 ms gives painting time to reach the
        // screen.
        robot.delay(300);
    }

    private static <T> T await(Callable<T> find) throws Exception {
        // 200 tries 50 ms apart give about 10 seconds before failing.
        for (int i = 0; i < 200; i++) {
            T found = find.call();
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
