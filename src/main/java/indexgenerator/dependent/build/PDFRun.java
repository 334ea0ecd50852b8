package indexgenerator.dependent.build;

import indexgenerator.Status;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.dependent.TextGenerator;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexTextFormat;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Runnable object for writing a new PDF.
 */
public class PDFRun implements Runnable
{
	/** project IndexPanel */
	private final IndexPanel ip;
	/** ExcludedPages */
	private final ExcludedPages ep;
	/** IndexTextFormat */
	private final IndexTextFormat itf;
	/** output File */
	private final File file;
	/** Status */
	private final Status status;
	
	
	/**
	 * Constructor with initializing properties and data.
	 * 
	 * @param ip the project IndexPanel
	 * @param ep the project ExcludedPages
	 * @param itf the project's IndexTextFormat
	 * @param file the output File
	 * @param status a Status object
	 */
	public PDFRun(IndexPanel ip, ExcludedPages ep,
			IndexTextFormat itf, File file, Status status)
	{
		this.ip = ip;
		this.ep = ep;
		this.itf = itf;
		this.file = file;
		this.status = status;
	}
	
	@Override
	public void run()
	{
		// Text generation takes the first half of this range, and PDFMaker splits the second half
		// between font loading and output.
		status.setMaximum(100000);
		
		status.setText(UIManager.getString("General.GeneratingIndex"));
		
		TextGenerator generator = new TextGenerator(ip.getTrees(),
				itf, ep, status, 0.5f);
		
		PDFMaker pdfMaker = new PDFMaker(itf);
		
		// write PDF file
		if (!pdfMaker.writePDF(file, generator.getTextEntries(), 0.5f, status))
		{
			// A single dialog covers every failure, because writePDF reports only true or false.
			JOptionPane.showMessageDialog(
					ip, 
					UIManager.getString("IndexFrame.PDFRun_errMsg"), 
					UIManager.getString("IndexFrame.fileWriteError_optionTitle"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
