package indexgenerator.dependent;

import javax.swing.JTextField;

/**
 * This is a text box employed for searching operations. This class is a
 * completely passive type of JTextField and implements none of the search
 * functionality.
 */
public class SearchField extends JTextField {

}
