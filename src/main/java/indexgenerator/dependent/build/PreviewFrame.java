/*
 * Shows a preview text area in a window with Copy All, Print and Close buttons, plus a popup Copy
 * item on a middle- or right-click over a selection. Both copy paths put the content on the system
 * clipboard as plain text and as HTML through the Data transferable. Printing exports the styled
 * document to an RTF temp file and launches write.exe with a printer chosen in a dialog; if that
 * path throws, it falls back to printing in Java. The title, button labels and popup are read from
 * UIManager strings in setText, which runs at construction and again whenever the window is
 * activated.
 */
package indexgenerator.dependent.build;

import indexgenerator.GBC;
import indexgenerator.Main;
import indexgenerator.PrintableEnhancedTextArea;
import indexgenerator.SimpleConsoleLogger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.BadLocationException;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * A frame that shows a document preview.
 **/
public class PreviewFrame extends JFrame {

   private static final boolean LOG_ON = true;
   /**
    * Used only to record copy failures from the popup action.
    */
   private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

   /**
    * Default window size, also used to centre the frame on screen.
    */
   public static final int DEFAULT_WIDTH = 634;
   public static final int DEFAULT_HEIGHT = 600;

   private final PreviewPanel panel;

   /**
    * Also rebuilds the popup each time, so its Copy label follows the current UIManager strings.
    */
   private void setText() {
      super.setTitle("Index Generator  - " + UIManager.getString("PreviewFrame.title"));
      panel.setPanelText();

   }

   /**
    * Creates the frame using a preview document.
    * 
    * @param textArea The DocumentPreview.
    */
   public PreviewFrame(PreviewTextArea textArea) {
      // Applied before any child component is built, so the panel created below picks up the
      // system look and feel. If it cannot be set, the default look and feel stays in place.
      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (ClassNotFoundException
            | InstantiationException
            | IllegalAccessException
            | UnsupportedLookAndFeelException e) {

      }
      super.setIconImage(Main.getLogo());
      super.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      double screenWidth = screenSize.getWidth();
      double screenHeight = screenSize.getHeight();
      // Centres the frame using the default size: on a 1920×1080 screen it lands at (643, 240).
      super.setLocation((int) ((screenWidth - DEFAULT_WIDTH) / 2), (int) ((screenHeight - DEFAULT_HEIGHT) / 2));
      // The panel must exist before setText runs, because setText calls into it and creates the
      // popup that the panel's mouse listener shows.
      this.panel = new PreviewPanel(this, textArea);
      this.setText();
      super.add(this.panel);
      // Refreshes the title and labels each time the window is activated.
      this.addWindowListener(new WindowFocus());
   }

   /**
    * Only activation is handled; all other window events are ignored.
    */
   private class WindowFocus implements WindowListener {

      @Override
      public void windowDeactivated(WindowEvent event) {
      }

      @Override
      public void windowActivated(WindowEvent event) {
         PreviewFrame.this.setText();
      }

      @Override
      public void windowDeiconified(WindowEvent event) {
      }

      @Override
      public void windowIconified(WindowEvent event) {
      }

      @Override
      public void windowClosed(WindowEvent event) {
      }

      @Override
      public void windowClosing(WindowEvent event) {
      }

      @Override
      public void windowOpened(WindowEvent event) {
      }

   }

   /**
    * Writes the current preview as RTF, the same export the Print button uses.
    */
   public void writeRTFFile(File file) throws IOException, BadLocationException {
      this.panel.writeRTF(file);
   }

   @SuppressWarnings("serial")
   private class PreviewPanel extends JPanel {
      /**
       * Parent for this panel's dialogs, and the window that Close disposes.
       */
      private JFrame frame;
      private final PreviewTextArea textArea;
      private final JButton printButton;
      private final JButton copyAllButton;
      private final JButton closeButton;
      /**
       * Null until setPanelText runs; the frame calls it right after constructing this panel.
       */
      private JPopupMenu popup;

      public void setPanelText() {
         this.copyAllButton.setText(UIManager.getString("General.CopyAll"));
         this.printButton.setText(UIManager.getString("General.Print"));
         this.closeButton.setText(UIManager.getString("General.Close"));
         this.popup = new JPopupMenu();
         this.popup.add(new CopyAction());
      }

      /**
       * Creates the panel using a preview document.
       * 
       * @param previewTextArea The DocumentPreview.
       */
      public PreviewPanel(JFrame aframe, PreviewTextArea previewTextArea) {

         this.frame = aframe;
         this.textArea = previewTextArea;
         // Read-only, so the preview cannot be edited before it is copied or printed.
         this.textArea.setEditable(false);
         this.textArea.addMouseListener(new TextAreaMouseListener());
         this.copyAllButton = new JButton();
         this.copyAllButton.addActionListener(event -> this.copyAll());
         this.printButton = new JButton();
         this.printButton.addActionListener(event -> this.printAction());
         this.closeButton = new JButton();
         this.closeButton.addActionListener(event -> this.frame.dispose());
         final JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new GridBagLayout());
         buttonPanel.add(this.copyAllButton, new GBC(0, 0).setInsets(2));
         buttonPanel.add(this.printButton, new GBC(1, 0).setInsets(2));
         buttonPanel.add(this.closeButton, new GBC(2, 0).setInsets(2));
         super.setLayout(new GridBagLayout());
         super.add(new JScrollPane(previewTextArea), new GBC(0, 0).setInsets(2).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
         super.add(buttonPanel, new GBC(0, 1).setInsets(2));
         // The preview content is generated once here, at the end of construction, after the area
         // has been placed in its scroll pane.
         this.textArea.updateTextArea();
      }

      private class TextAreaMouseListener implements MouseListener {

         @Override
         public void mouseExited(MouseEvent event) {
         }

         @Override
         public void mouseEntered(MouseEvent event) {
         }

         @Override
         public void mouseReleased(MouseEvent event) {
         }

         @Override
         public void mousePressed(MouseEvent event) {
         }

         @Override
         public void mouseClicked(MouseEvent event) {

            // Only the middle and right buttons open the popup, and only when there is a non-empty
            // selection; a click with nothing selected does nothing.
            if ((event.getButton() == MouseEvent.BUTTON2)
                  || (event.getButton() == MouseEvent.BUTTON3)) {
               String text = textArea.getSelectedText();
               if (text == null)
                  return;
               if (!text.isEmpty())
                  popup.show(textArea, event.getX(), event.getY());
            }
         }
      }

      private class CopyAction extends AbstractAction {
         public CopyAction() {
            // The label is read once, when the action is built; setPanelText builds a new action
            // on each refresh.
            super(UIManager.getString("General.Copy"));
         }

         @Override
         public void actionPerformed(final ActionEvent event) {
            try {
               // Takes the selection as HTML from the area's getHTML and as plain text; if either
               // is null, nothing is copied.
               String html = textArea.getHTML(textArea.getSelectionStart(), textArea.getSelectionEnd());
               String plain = textArea.getSelectedText();
               if ((html == null) || (plain == null))
                  return;
               Properties props = System.getProperties();
               // Only the plain-text copy has its newlines converted to the platform line
               // separator; the HTML keeps them unchanged.
               plain = plain.replaceAll("\n", props.getProperty("line.separator"));
               Data data = new Data(plain, html);
               Toolkit toolkit = Toolkit.getDefaultToolkit();
               Clipboard systemClipboard = toolkit.getSystemClipboard();
               systemClipboard.setContents(data, null);
            } catch (Exception ex) {
               // Any failure is logged and otherwise ignored; no message is shown to the user.
               LOG.log(Level.INFO, "Copy Error", ex);
            }
         }
      }

      /**
       * Offers the same content in two flavors: a plain string in every case, and an HTML string
       * when its DataFlavor could be created.
       */
      public class Data implements Transferable {
         private DataFlavor flavorPlain;
         private DataFlavor flavorHTML;
         private String plain;
         private String html;

         public Data(String plainStr, String htmlStr) throws Exception {
            plain = plainStr;
            html = htmlStr;
            flavorPlain = DataFlavor.stringFlavor;
            // Stays null if the HTML flavor cannot be constructed, and the other methods then
            // offer plain text only.
            flavorHTML = null;
            try {
               flavorHTML = new DataFlavor("text/html;class=java.lang.String");
            } catch (Exception e) {
               // do nothing
            }
         }

         @Override
         public Object getTransferData(DataFlavor theFlavor) {
            if (flavorHTML != null) {
               if (theFlavor.equals(flavorHTML))
                  return html;
               else if (theFlavor.equals(flavorPlain))
                  return plain;
            } else if (theFlavor.equals(flavorPlain))
               return plain;
            // An unsupported flavor yields null rather than an exception.
            return null;
         }

         @Override
         public boolean isDataFlavorSupported(DataFlavor theFlavor) {
            if (flavorHTML != null) {
               if (theFlavor.equals(flavorHTML))
                  return true;
               else if (theFlavor.equals(flavorPlain))
                  return true;
            } else if (theFlavor.equals(flavorPlain))
               return true;
            return false;
         }

         @Override
         public DataFlavor[] getTransferDataFlavors() {
            // Plain text is always at index 0. With HTML available the array is {plain, HTML} with
            // length 2; otherwise its length is 1.
            int i = 1;
            if (flavorHTML != null)
               i++;
            DataFlavor[] flavors = new DataFlavor[i];
            flavors[0] = flavorPlain;
            if (flavorHTML != null)
               flavors[1] = flavorHTML;
            return flavors;
         }
      }

      private void copyAll() {
         try {
            // Copies the whole document, from offset 0 to its length.
            String html = textArea.getHTML(0, textArea.getDocument().getLength());
            String plain = textArea.getText(0, textArea.getDocument().getLength());
            if ((html == null) || (plain == null))
               return;
            Properties props = System.getProperties();
            plain = plain.replaceAll("\n", props.getProperty("line.separator"));
            Data data = new Data(plain, html);
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Clipboard systemClipboard = toolkit.getSystemClipboard();
            systemClipboard.setContents(data, null);
            JOptionPane.showMessageDialog(this, UIManager.getString("PreviewFrame.PreviewPanel_copyAll_msg"),
                  UIManager.getString("PreviewFrame.PreviewPanel_copyAll_msgTitle"), JOptionPane.INFORMATION_MESSAGE);
         } catch (Exception ex) {
            // Any exception, including one from the clipboard, ends in a generic error dialog.
            JOptionPane.showMessageDialog(this, UIManager.getString("General.InternalErrorSorry"),
                  UIManager.getString("General.Error") + " - "
                        + UIManager.getString("PreviewFrame.PreviewPanel_copyAll_msgTitle"),
                  JOptionPane.ERROR_MESSAGE);
         }
      }

      private void printAction() {
         // Runs on a new thread, so the printer lookup, the dialog and the process launch happen
         // outside the button's event handler.
         Thread t = new Thread(new PrintRun());
         t.start();
      }

      private class PrintRun implements Runnable {
         /**
          * An empty attribute set, used both to look up print services and for the Java print
          * fallback.
          */
         private final PrintRequestAttributeSet attributes;

         public PrintRun() {
            this.attributes = new HashPrintRequestAttributeSet();
         }

         @Override
         public void run() {
            try {
               // The RTF goes to a new temp file. Its path is passed in quotes to write.exe with
               // the /pt switch, followed by the quoted printer name.
               File temp = File.createTempFile("indexgenerator", ".rtf");
               PreviewPanel.this.writeRTF(temp);
               String cmd = "write.exe /pt \"" + temp.getAbsolutePath() + "\" ";
               final PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
               // The default printer's name, or empty when there is none; it is used to preselect
               // that printer in the combo.
               final String dps = (defaultService != null) ? defaultService.getName() : "";
               final PrintService[] ps = PrintServiceLookup.lookupPrintServices(null, this.attributes);
               final String[] names = new String[ps.length];
               // With no print services, the method returns without printing and without trying
               // the Java fallback.
               if (names.length < 1)
                  return;
               int pn = 0;
               for (int i = 0; i < ps.length; i++) {
                  names[i] = ps[i].getName();
                  // If no name matches, the first printer stays selected.
                  if (dps.equals(names[i])) {
                     pn = i;
                  }
               }
               final String[] options = { UIManager.getString("General.Print"), UIManager.getString("General.Cancel") };
               final JComboBox<String> combo = new JComboBox<>(names);
               combo.setSelectedIndex(pn);
               final int result = JOptionPane.showOptionDialog(PreviewPanel.this.frame, combo,
                     UIManager.getString("General.SelectPrinter"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                     null, options, 0);
               // Index 0 is the Print option; choosing Cancel or closing the dialog (-1) both end
               // here.
               if (result != 0)
                  return;
               final Object obj = combo.getSelectedItem();
               if (obj != null) {
                  final String printer = (String) obj;
                  final String print = cmd + "\"" + printer + "\"";
                  System.out.println(print);
                  Runtime.getRuntime().exec(print);
               }
            } catch (IOException | BadLocationException | HeadlessException ex) {
               this.printJava();
            }
         }

         /**
          * Prints through PrintableEnhancedTextArea with the same attribute set and with the frame
          * as dialog parent.
          */
         private void printJava() {
            final PrintableEnhancedTextArea printArea = new PrintableEnhancedTextArea(PreviewPanel.this.textArea,
                  this.attributes, PreviewPanel.this.frame);
            printArea.printEnhancedTextArea();
         }
      }

      /**
       * Serialises the whole styled document with Swing's RTFEditorKit into memory and converts
       * the bytes to a String with the platform default charset. It then edits that string and
       * writes it out through a FileWriter.
       */
      public void writeRTF(File file) throws IOException, BadLocationException {
         String str;
         try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            RTFEditorKit rtf = new RTFEditorKit();
            rtf.write(baos, this.textArea.getStyledDocument(), 0, textArea.getDocument().getLength());
            str = baos.toString();
            // insert a paragraph reset right after the first closing brace
            int i = str.indexOf("}");
            // The insertion is skipped when there is no brace (index -1), when the brace is the
            // first character, or when it is the last character.
            if ((i > 0) && (i < str.length() - 1)) {
               str = str.substring(0, i + 1) + "\\pard" + str.substring(i + 1);
            }
         }
         try (FileWriter fw = new FileWriter(file)) {
            fw.write(str);
            fw.flush();
         }
      }

   }

}
