/*
 * Attaches a Cut/Copy/Paste popup to one text component. Each constructor stores either a
 * JTextArea or a JTextField, leaves the other null, and builds the same three-item menu. A middle
 * or right click shows the menu at the click point; each action applies to whichever component is
 * non-null and then calls its matching post hook, which is empty here so a subclass can override
 * it.
 */
package indexgenerator;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Adds Cut/Copy/Paste ability to right or middle click of a JTextArea or
 * JTextField
 */
public class CutCopyPasteListener implements MouseListener {
  private final JTextArea area;
  private final JTextField field;
  private final JPopupMenu popup;

  public CutCopyPasteListener(JTextArea area) {
    this.area = area;
    // The null field marks this instance as bound to a text area; every action and the click
    // handler test for null to choose the target.
    this.field = null;
    popup = new JPopupMenu();
    popup.add(new CutAction());
    popup.add(new CopyAction());
    popup.add(new PasteAction());
  }

  public CutCopyPasteListener(JTextField field) {
    this.area = null;
    this.field = field;
    popup = new JPopupMenu();
    popup.add(new CutAction());
    popup.add(new CopyAction());
    popup.add(new PasteAction());
  }

  /**
   * Runs after the cut has been applied to the component, so an override sees the text already
   * changed.
   */
  public void postCut() { //hook for subclasses
  }

  public void postCopy() {//hook for subclasses
  }

  public void postPaste() {//hook for subclasses
  }

  private class CutAction extends AbstractAction {
    public CutAction() {
      super("Cut");
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
      if (area != null) {
        area.cut();
      }
      if (field != null) {
        field.cut();
      }
      postCut();
    }
  }

  private class CopyAction extends AbstractAction {
    public CopyAction() {
      super("Copy");
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
      if (area != null) {
        area.copy();
      }
      if (field != null) {
        field.copy();
      }
      postCopy();
    }
  }

  private class PasteAction extends AbstractAction {
    public PasteAction() {
      super("Paste");
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
      if (area != null) {
        area.paste();
      }
      if (field != null) {
        field.paste();
      }
      postPaste();
    }
  }

  @Override
  public void mouseEntered(MouseEvent me) {
  }

  @Override
  public void mouseExited(MouseEvent me) {
  }

  @Override
  public void mouseReleased(MouseEvent me) {
  }

  @Override
  public void mousePressed(MouseEvent me) {
  }

  @Override
  public void mouseClicked(MouseEvent me) {
    // BUTTON2 is the middle button and BUTTON3 the right one, so left clicks never open the menu;
    // only mouseClicked reacts, so the menu appears after a full click rather than on press.
    if ((me.getButton() == MouseEvent.BUTTON2)
            || (me.getButton() == MouseEvent.BUTTON3)) {
      if (area != null) {
        // The event's coordinates place the popup at the click point relative to the area.
        popup.show(area, me.getX(), me.getY());
      }
      if (field != null) {
        popup.show(field, me.getX(), me.getY());
      }
    }
  }
}
