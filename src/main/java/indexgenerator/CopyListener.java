package indexgenerator;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Shows a popup menu with Copy on a right or middle click of an
 * EnhancedTextArea. Subclasses may add further actions to the menu in
 * mousePressed; they are shown once and then removed.
 *
 */
public class CopyListener extends MouseAdapter {

    /** The text area listened to. */
    protected final EnhancedTextArea area;
    /** Actions shown after Copy in the next popup. */
    protected final ArrayList<Action> additionalActions;

    /**
     * @param area the text area whose selection is copied
     */
    public CopyListener(EnhancedTextArea area) {
        this.area = area;
        this.additionalActions = new ArrayList<>();
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        // The popup opens when the middle or right button is released. mousePressed comes before
        // this, so actions a subclass adds there are already in the list.
        if ((event.getButton() == MouseEvent.BUTTON2)
                || (event.getButton() == MouseEvent.BUTTON3)) {
            JPopupMenu popup = new JPopupMenu();
            popup.add(new CopyAction());
            for (Action action : additionalActions) {
                popup.add(action);
            }
            // Cleared before showing, so extra actions appear in this popup only and the next one
            // starts with Copy alone.
            additionalActions.clear();
            popup.show(area, event.getX(), event.getY());
        }
    }

    private class CopyAction extends AbstractAction {

        CopyAction() {
            super(UIManager.getString("General.Copy"));
            // Copy is enabled from the selection at the moment the menu is built. It is not
            // updated while the menu stays open.
            String text = area.getSelectedText();
            setEnabled((text != null) && !text.isEmpty());
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            area.copy();
        }
    }
}
