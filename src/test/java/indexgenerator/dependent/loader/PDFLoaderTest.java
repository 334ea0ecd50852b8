package indexgenerator.dependent.loader;

import static org.junit.Assert.assertNotNull;

import indexgenerator.Gui;
import indexgenerator.dependent.FoundItem;
import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;

import java.io.File;

import org.junit.Test;

public class PDFLoaderTest {

    @Test
    public void openPdfShowsItsWords() throws Exception {
        IndexFrame frame = Gui.start();
        File pdf = Gui.writePdf(
                new String[]{"The lighthouse keeper Marlowe watched the harbour.", "Ships came and went."},
                new String[]{"Marlowe wrote letters about the lighthouse.", "The harbour froze in winter."});
        IndexPanel ip = Gui.openPdf(frame, pdf, false);
        FoundItem found = ip.findWord("lighthouse");
        assertNotNull(found);
        frame.dispose();
    }
}
