/*
 * Tests the console end to end by swapping System.in, System.out and System.err, feeding scripted
 * lines to Main.takeControl and checking both the captured text and the files left in a JUnit
 * temporary directory. The type helper answers each block read with exactly one argument plus a
 * newline. A null argument, or running past the last one, reads as end of input. The original
 * streams are saved per test instance and put back after every test, and the exit case instead
 * runs Main in a separate JVM process and checks its exit status.
 */
package myconsole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MainTest {

    private static final String HELP = "cf:- Creates a file";

    @TempDir
    Path tmp;

    /**
     * Initialised when the test instance is created, before any test replaces the streams, so
     * these hold the real ones for restore.
     */
    private final InputStream stdin = System.in;
    private final PrintStream stdout = System.out;
    private final PrintStream stderr = System.err;

    @AfterEach
    void restore() {
        // Restoring all three keeps a swapped stream, including the err-to-out redirection made by
        // type, from leaking into later tests.
        System.setIn(stdin);
        System.setOut(stdout);
        System.setErr(stderr);
    }

    /**
     * Runs the console as main does, handing over one typed line per read as a terminal does; null
     * is CTRL+D, and after the last line input ends. Errors are captured with the output.
     */
    private String type(Object... lines) {
        System.setIn(new InputStream() {
            int next;

            @Override
            public int read() {
                // A single-byte read fails the test, so only block reads are served, each with one
                // whole line.
                throw new UnsupportedOperationException();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                // next advances only for in-range entries; past the end typed stays null, so input
                // ends just as with an explicit null.
                Object typed = next < lines.length ? lines[next++] : null;
                if (typed == null) {
                    // Returning -1 reports end of stream, but the next read moves on to the next
                    // argument, so in cf the "cf" after null is read as a fresh command.
                    return -1;
                }
                // Path arguments are turned into text through string concatenation, which calls
                // their toString.
                byte[] line = (typed + "\n").getBytes();
                System.arraycopy(line, 0, b, off, line.length);
                return line.length;
            }
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on so each println reaches the buffer before it is read back.
        System.setOut(new PrintStream(out, true));
        // This must follow setOut: System.out is by then the capturing stream, so errors
        // interleave with output in one buffer.
        System.setErr(System.out);
        new Main().takeControl();
        return out.toString();
    }

    @Test
    void helpPrintsTheHelpText() {
        String out = type("help");
        assertTrue(out.contains(HELP));
        assertTrue(out.contains("help:- To display help for the filesystem Basica application"));
    }

    @Test
    void unknownWordIsRefused() {
        assertTrue(type("dance").contains("dance is not a valid, or operable command..."));
    }

    @Test
    void cfWritesEveryLineUntilEndOfDataAndNeverOverwrites() throws Exception {
        // None of these three directory levels exists yet, so cf must create them.
        Path dir = tmp.resolve("missing/parents/new");
        // The third cf names f.txt again and gets no content, since the existing file must be
        // refused.
        String out = type("cf", dir, "f.txt", "line1", "line2", null,
                "cf", dir, "g.txt", "only", null,
                "cf", dir, "f.txt");
        assertEquals(List.of("line1", "line2"), Files.readAllLines(dir.resolve("f.txt")));
        assertEquals(List.of("only"), Files.readAllLines(dir.resolve("g.txt")));
        assertTrue(out.contains("Sorry. File already exists."));
    }

    @Test
    void cdCreatesTheDirectoryWithItsParentsOnce() {
        Path parent = tmp.resolve("missing/parents");
        // The name comes before the parent path, and the second identical cd must find the
        // directory already there.
        String out = type("cd", "leaf", parent, "cd", "leaf", parent);
        assertTrue(Files.isDirectory(parent.resolve("leaf")));
        assertTrue(out.contains("Path to place directory in...\nExists!!"));
    }

    @Test
    void dfDeletesAnsweredFilesAndWholeDirectories() throws Exception {
        Path gone = Files.writeString(tmp.resolve("gone.txt"), "g");
        Path kept = Files.writeString(tmp.resolve("kept.txt"), "k");
        Path dir = Files.createDirectories(tmp.resolve("dir/sub"));
        Files.writeString(dir.resolve("b.txt"), "b");
        Files.writeString(tmp.resolve("dir/a.txt"), "a");
        // gone and kept get the answers y and n, while dir gets no answer yet is expected gone
        // together with its nested file and subdirectory.
        type("df", gone, "y", "df", kept, "n", "df", tmp.resolve("dir"));
        assertFalse(Files.exists(gone));
        assertTrue(Files.exists(kept));
        assertFalse(Files.exists(tmp.resolve("dir")));
    }

    @Test
    void vfListsDirectoriesReportsMissingFilesAndRunsPrograms() throws Exception {
        // The space in the name checks that paths with spaces are listed and run.
        Path dir = Files.createDirectories(tmp.resolve("my dir"));
        // The script touches a file named after itself plus .ran, so that marker proves it
        // actually ran.
        Path program = Files.writeString(dir.resolve("run.bat"), "#!/bin/sh\ntouch \"$0.ran\"\n");
        assertTrue(program.toFile().setExecutable(true));
        // The trailing help shows the console keeps reading after each vf.
        String out = type("vf", dir, "vf", tmp.resolve("ghost.exe"), "vf", program, "help");
        assertTrue(out.contains("Here's the list of files in this directory...\nrun.bat\n"));
        assertTrue(out.contains("File not found..."));
        assertTrue(Files.exists(dir.resolve("run.bat.ran")));
        assertTrue(out.contains(HELP));
    }

    @ParameterizedTest
    @CsvSource({"internet, myconsole.internet", "add-ons, myconsole.addons"})
    void internetAndAddOnsRunTheirProgramAndReturn(String command, String property) {
        File started = tmp.resolve(command).toFile();
        // The property holds a command line; touch creates the marker file named after the
        // command.
        System.setProperty(property, "touch " + started);
        try {
            String out = type(command, "help");
            assertTrue(started.exists());
            assertTrue(out.contains(HELP));
            // A program that cannot be started is reported.
            System.setProperty(property, tmp.resolve("missing").toString());
            assertTrue(type(command).contains("java.io.IOException"));
        } finally {
            System.clearProperty(property);
        }
    }

    @Test
    void exitEndsTheProgramWithStatusZero() throws Exception {
        // The child uses the same java binary and class path as the running tests.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "myconsole.Main")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // Input stays open, so only exit itself can end the program.
            p.getOutputStream().write("exit\n".getBytes());
            p.getOutputStream().flush();
            // waitFor returns false if the process is still running after 30 seconds.
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
        } finally {
            // Destroying the process even on failure leaves no child running after the test.
            p.destroy();
        }
    }
}
