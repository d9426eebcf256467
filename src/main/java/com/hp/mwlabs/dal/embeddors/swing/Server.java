package com.hp.mwlabs.dal.embeddors.swing;

import com.hp.mw.common.lang.ApplicationException;
import com.hp.mw.common.swing.DefaultExceptionDialog;
import com.hp.mw.csf.ProductDescriptor;
import com.hp.mw.csf.ProductDescriptorSupport;

import javax.swing.JFrame;

/**
 * Swing-hosted server. The resource bundle and the product descriptor are both keyed by this class
 * name.
 */
public class Server extends com.hp.mwlabs.csf.embeddors.swing.Server
{
	public static final String CLASS = Server.class.getName();



	public static void main(String[] args)
	{
		try
		{
			// Create a new server instance and
			// execute the server within (this) thread.
			Server server = new Server(args);
			// The main thread is named after the server before execute runs in it.
			Thread.currentThread().setName(server.getName());
			server.execute();
		}

		catch (Throwable cause)
		{
			new DefaultExceptionDialog((JFrame) null, cause)
				.show();

			// Any failure, including one from the constructor, is shown in a dialog before the
			// process exits with status 1.
			System.exit(1);
		}
	}



	private ProductDescriptor m_productDescriptor;


	public Server(String[] args)
		throws ApplicationException
	{
		super(args);
	}

	public String getResourceBundleBaseName()
	{
		return(CLASS);
	}

	public ProductDescriptor getProductDescriptor()
	{
		// Built on the first call and reused afterwards.
		if (m_productDescriptor == null)
			m_productDescriptor =
				new ProductDescriptorSupport(
					getResourceBundleBaseName(),
					"about.dal"
				);

		return(m_productDescriptor);
	}
}
