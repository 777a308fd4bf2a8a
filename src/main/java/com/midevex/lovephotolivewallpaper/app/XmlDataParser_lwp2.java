package com.midevex.lovephotolivewallpaper.app;

import android.util.Log;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fetches an XML list of apps from a URL and fills Load_apps.appsList2 with one App per <app>
 * element.
 */
public class XmlDataParser_lwp2 {

	private XmlPullParserFactory factory;
	private XmlPullParser xmlPullParser;
	private App data;

	private URL dataUrl;
	private URLConnection connection;
	private InputStreamReader inputStreamReader;
	private int eventType;
	private String textData;
	private String rootNode, referenceNode, appicon, appname, appurl;
	/**
	 * Set true at </apps> and never reset, so a second call on the same instance connects but
	 * reads no events.
	 */
	private boolean done = false;
	
	public XmlDataParser_lwp2() {

	}

	public void parseXmlData(String dataUrlString) throws Exception {

		try {
			rootNode = "apps";
			referenceNode = "app";
			appicon = "image";
			appname = "name";
			appurl = "url";

			Log.i("Parsing:", "Connecting to website");

			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlPullParser = factory.newPullParser();
			dataUrl = new URL(dataUrlString);
			connection = dataUrl.openConnection();
			connection.setUseCaches(false);
			// Only the connect step is bounded, at 30 s; reads keep the connection's default.
			connection.setConnectTimeout(30000);
			inputStreamReader = new InputStreamReader(connection.getInputStream());
			xmlPullParser.setInput(inputStreamReader);

			Log.i("Parsing:", "start parsing");

			// The first event is START_DOCUMENT, which passes through the switch untouched.
			eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {

				case XmlPullParser.START_TAG:

					try {
						textData = xmlPullParser.getName();

						// Tag names match ignoring case. A field tag outside an <app> finds data
						// null and throws.
						if (textData.equalsIgnoreCase(rootNode)) {
							// start and create a list which contain app object
							Load_apps.appsList2 = new ArrayList<App>();
						} else if (textData.equalsIgnoreCase(referenceNode)) {
							// Initialize app which contain values and parsed
							// in objects.
							data = new App();
						} else if (textData.equalsIgnoreCase(appicon)) {
							// Read value of the image address of an image (img)
							data.setImgUrl(xmlPullParser.nextText());
						} else if (textData.equalsIgnoreCase(appname)) {
							// Read value of the name of an app.
							data.setAppName(xmlPullParser.nextText());
						} else if (textData.equalsIgnoreCase(appurl)) {
							// Read value of the app address.
							data.setAppUrl(xmlPullParser.nextText());
						}
					} catch (Exception e) {
						// Runs the same branch once more; a second throw leaves through the outer
						// catch and ends parsing. This break leaves only the switch.
						if (textData.equalsIgnoreCase(rootNode)) {
							// start and create a list which contain app object
							Load_apps.appsList2 = new ArrayList<App>();
							break;
						} else if (textData.equalsIgnoreCase(referenceNode)) {
							// Initialize app which contain values and parsed in objects.
							data = new App();
						} else if (textData.equalsIgnoreCase(appicon)) {
							// Read value of the image address of an image (img)
							data.setImgUrl(xmlPullParser.nextText());
						} else if (textData.equalsIgnoreCase(appname)) {
							// Read value of the name of an app.
							data.setAppName(xmlPullParser.nextText());
						} else if (textData.equalsIgnoreCase(appurl)) {
							// Read value of the app address.
							data.setAppUrl(xmlPullParser.nextText());
						}						
						
						Log.e("Exception in parsing data", e.getMessage());
					}					

					break;
				// nextText() stops on the field's end tag and next() steps past it, so only
				// </app>, </apps> and unread end tags reach here.
				case XmlPullParser.END_TAG:

					// Keeps the previous name when the parser gives none.
					if (xmlPullParser.getName() != null) {
						textData = xmlPullParser.getName();
					}
					if (textData.equalsIgnoreCase(referenceNode)) {
						// add App object to app list
						Load_apps.appsList2.add(data);
						// Cleared so field tags after this </app> cannot alter the App already
						// stored.
						data = null;
						Log.i("Parsing:", Load_apps.appsList2.size() + "");
					} else if (textData.equalsIgnoreCase(rootNode)) {
						// finish parsing
						done = true;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}

			Log.i("Parsing:", "end parsing");
			Log.i("List size:", Load_apps.appsList2.size() + "");

		} catch (Exception e) {
			// Every failure ends here and is only logged, so callers never get the declared
			// exception and may be left with a partial list.
			Log.i("Parsing:", "exception in parsing");
			Log.e("in XMLDataParse", e.getMessage());
		} finally {
			// Closing the reader closes the connection's stream too.
			if (inputStreamReader != null) {
				inputStreamReader.close();
			}
		}
	}
	
	
}
