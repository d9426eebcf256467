package com.hp.mwlabs.dal.embeddors.text;

import com.hp.mw.common.lang.ApplicationException;
import com.hp.mw.csf.ProductDescriptor;
import com.hp.mw.csf.ProductDescriptorSupport;

/**
 * Console-hosted server that reports ApplicationException failures on standard error instead of in
 * a dialog.
 */
public class Server extends com.hp.mwlabs.csf.embeddors.text.Server
{
	public static final String CLASS = Server.class.getName();



	public static void main(String[] args)
	{
		try
		{
			Server server = new Server(args);
			Thread.currentThread().setName(server.getName());
			server.execute();
		}

		catch (ApplicationException cause)
		{
			// Only ApplicationException is caught. Its message is printed, then the root cause's
			// message on a second line when there is one, and the process exits with status 1.
			// Other throwables leave main uncaught.
			System.err.println(cause.getMessage());

			Throwable root = cause.getRootCause();

			if (root != null)
				System.err.println(root.getMessage());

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
		// Built once on the first call and keyed by this class name.
		if (m_productDescriptor == null)
			m_productDescriptor =
				new ProductDescriptorSupport(CLASS, "app.info");

		return(m_productDescriptor);
	}
}
