/*
 * Checks the load rules of the ticket section classes by building one-section TaggedKeyword
 * tickets in memory and loading them with -1 as the second argument. Legacy version numbers map
 * old keyword spellings and numeric values onto current fields, and keywords newer than the stated
 * version fall back to defaults. Versions out of range throw an AppException whose message vector
 * is checked. A media size, source and scaling that cannot go together are corrected on load. The
 * last test sends the beginning of a document set to a file and reads back the PJL lines a job
 * composition produces.
 */
package xes.act.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import xes.act.device.PrinterDefinition;
import xes.act.jcl.FinessBeginDSInteractor;
import xes.javalib.connection.FileConnection;
import xes.javalib.connection.FileParameters;
import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The load rules of the ticket sections: legacy versions, versions out of
 * range, and media size, source and scaling that do not go together.
 */
public class TicketDataTest {

    /** A ticket of one section holding the given keyword, value pairs. */
    private static TaggedKeyword ticket(String section, String... keywordValues) {
        // The section is created and selected so the setText calls below write into it; arguments
        // are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        TaggedKeyword tk = new TaggedKeyword();
        tk.createSection(section);
        tk.selectSection(section);
        for (int i = 0; i < keywordValues.length; i += 2) {
            tk.setText(keywordValues[i], keywordValues[i + 1]);
        }
        return tk;
    }

    @Test
    public void legacySectionsLoadAsTheirVersionSays() throws AppException {
        PageSetupData setup = new PageSetupData();
        // Version 5 lies in the legacy range, 1 to 9 per the refusal message below; there ANSI_D
        // loads as size 104.
        setup.load(ticket("SETUP", "VERSION", "5", "MEDIASIZE", "ANSI_D",
                          "MEDIATYPE", "PAPER", "FOLDINGTITLEBLK", "UPPERLEFT"), -1);
        assertEquals(5, setup.getSetupVersion());
        assertEquals(104, setup.getMediaSize());
        assertEquals("BOND", setup.getMediaType());   // PAPER is BOND up to version 14
        // The title block keyword is not taken at this version, leaving the default.
        assertEquals(PageSetupData.DEFAULT_DOCTBLOCK, setup.getTitleBlock());

        // EPM version 2: numbers for keywords; justification came with version 3
        setup = new PageSetupData();
        // Version 2 gives size and source as numbers; the test expects a JUSTTYPEX of 2 to load as
        // x position select 3.
        setup.load(ticket("SETUP", "VERSION", "2", "MEDIASIZE", "103", "MEDIASOURCE", "1",
                          "ROTATION", "90", "JUSTTYPEX", "2"), -1);
        assertEquals(103, setup.getMediaSize());
        assertEquals(1, setup.getMediaSource());
        assertEquals(90, setup.getRotation());
        assertEquals(3, setup.getXPosSelect());

        // job composition version 3: plot nesting came with version 4
        JobCompData comp = new JobCompData();
        // JOBCOMP1 at version 3: page composition enabled turns on overlay, ANSI_C loads as 103,
        // and PLOTNESTING is ignored.
        comp.load(ticket("JOBCOMP1", "VERSION", "3", "PAGECOMPENABLE", "true",
                         "PAGECOMPPAPER", "ANSI_C", "PLOTNESTING", "ON"), -1);
        assertTrue(comp.getOverlay());
        assertEquals(103, comp.getMediaSize());
        assertEquals(JobCompData.DEFAULT_PLOT_NEST, comp.getPlotNest());
    }

    @Test
    public void versionsOutOfRangeAreRefused() {
        // 18 is above the range SETUP accepts, and 0 takes the legacy branch, which accepts only 1
        // to 9.
        assertRefused(new PageSetupData(), ticket("SETUP", "VERSION", "18"), "Invalid version: 18");
        assertRefused(new PageSetupData(), ticket("SETUP", "VERSION", "0"),
                      "Legacy version must be from 1 to 9");
        // SETUP loads version 5 above, while PAGECOMP refuses it, so each section keeps its own
        // range.
        assertRefused(new PageCompData(), ticket("PAGECOMP", "VERSION", "5"), "Invalid version: 5");
        assertRefused(new JobCompData(), ticket("JOBCOMP", "VERSION", "9"), "Invalid version: 9");
    }

    private static void assertRefused(TicketData data, TaggedKeyword tk, String message) {
        try {
            // fail throws an AssertionError, which the catch does not take, so a load that
            // succeeds fails the test.
            data.load(tk, -1);
            fail("loaded " + message);
        } catch (AppException e) {
            assertTrue(e.getMsgVector().toString(), e.getMsgVector().toString().contains(message));
        }
    }

    @Test
    public void sizeSourceAndScalingThatDoNotGoTogetherAreReset() throws AppException {
        PageSetupData setup = new PageSetupData();
        // Source ROLL1 loads as source 1 with FIT scaling on size ANSI.
        setup.load(ticket("SETUP", "VERSION", "17", "MEDIASIZE", "ANSI",
                          "MEDIASOURCE", "ROLL1", "SCALINGTYPE", "FIT"), -1);
        assertEquals(1, setup.getMediaSource());

        // The same object is reloaded; with source AUTO and FIT, the load resets size and source
        // to 0 and scaling to percent.
        setup.load(ticket("SETUP", "VERSION", "17", "MEDIASIZE", "ANSI",
                          "MEDIASOURCE", "AUTO", "SCALINGTYPE", "FIT"), -1);
        assertEquals(0, setup.getMediaSize());
        assertEquals(0, setup.getMediaSource());
        assertEquals(1, setup.getScalingSelect());   // percent
    }

    /** What the beginning of a job sends for the job composition of its ticket. */
    private static String beginJob(TaggedKeyword jobComp) throws Exception {
        // A fresh ticket with only its job composition loaded, so other sections keep their
        // defaults.
        JobPrintTicket ticket = new JobPrintTicket();
        ticket.getJobCompData().load(jobComp, -1);
        File out = File.createTempFile("job", ".prn");
        FileConnection connection = new FileConnection(new FileParameters(out.getPath()));
        connection.open();
        new FinessBeginDSInteractor().sendBeginDocSet(connection, ticket, new PrinterDefinition());
        connection.close();
        // Read back in ISO-8859-1 so each byte becomes one character.
        return new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
    }

    @Test
    public void jobCompositionReachesTheJobUnderItsTicketNames() throws Exception {
        String job = beginJob(ticket("JOBCOMP", "VERSION", "17", "PLOTNESTING", "ON", "SINGLEPGJOB", "ON"));
        // Nesting and single-page job are sent as SET lines, in this order.
        assertTrue(job, job.contains("@PJL SET PLOTNESTING=ON\n@PJL SET SINGLEPGJOB=ON\n"));
        assertFalse(job, job.contains("PAGECOMP"));    // no composed page

        // With composition enabled, the paper and media type go out, followed by source AUTO and
        // nesting OFF, neither given in the section.
        job = beginJob(ticket("JOBCOMP", "VERSION", "17", "PAGECOMPENABLE", "true",
                              "PAGECOMPPAPER", "ANSI_C", "PAGECOMPMEDIATYPE", "FILM"));
        assertTrue(job, job.contains("@PJL SET PAGECOMPPAPER=ANSI_C\n@PJL SET PAGECOMPMEDIATYPE=FILM\n"
                                     + "@PJL SET PAGECOMPMEDIASOURCE=AUTO\n@PJL SET PLOTNESTING=OFF\n"));
    }
}
