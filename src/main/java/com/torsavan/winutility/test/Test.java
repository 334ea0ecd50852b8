/*
 * Looks up four folder locations through WinFolder, gathers them and the elapsed wall-clock time
 * in a read-only text area, and shows that area in an information dialog; an IOException from any
 * lookup skips the dialog and prints the stack trace.
 */
package com.torsavan.winutility.test;

import com.torsavan.winutility.WinFolder;

import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class Test {
  public static void main(String[] args) {
    try {
      // ////////////////////
      // GUI Initialization
      // ////////////////////
      JTextArea area = new JTextArea();
      area.setEditable(false);

      // ////////////////////
      // Start Method
      // ////////////////////
      long start = System.currentTimeMillis();

      // initiate WinFolder
      WinFolder wf = new WinFolder();

      // Each call passes the numeric identifier paired with the label printed before it; the timed
      // span covers constructing WinFolder plus all four lookups.
      area.append("MYDOCUMENTS = " + wf.getFolderLocation(5)
              + "\n");
      area.append("COMMON_DOCUMENTS = "
              + wf.getFolderLocation(46) + "\n");
      area.append("APPDATA = " + wf.getFolderLocation(26) + "\n");
      area.append("COMMON_APPDATA = "
              + wf.getFolderLocation(35) + "\n");

      // ////////////////////
      // End Method
      // ////////////////////
      long end = System.currentTimeMillis();
      // Difference of two System.currentTimeMillis readings, so start 1000 and end 1040 reports 40
      // milliseconds.
      long time = (end - start);
      area.append("\nAccess time is " + time + " milliseconds");
      // display result
      JOptionPane.showMessageDialog(null, area, "WinFolder Test",
              JOptionPane.INFORMATION_MESSAGE);

    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
