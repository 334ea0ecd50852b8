/*
 * Opens the help frame alone, using the default size, divider, icons and locale.
 */
package com.torsavan.help;

import javax.swing.WindowConstants;

public class Main
{
    public static void main(String[] args)
    {
        Help frame = new Help("Help");
        // Closing this window ends the program, whereas HelpLauncher only disposes the frame.
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
}
