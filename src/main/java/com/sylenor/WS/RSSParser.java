/*
 * Downloads an RSS document with a blocking HTTP GET, parses it into a DOM, and turns each item
 * element of the feed's channel into an RSSItem. getRSSFeedItems drives the chain: getXmlFromUrl
 * fetches the text, getDomElement parses it, getValue and getElementValue read each tag's text,
 * and getFirstImageLink with extractLinks reduces the content:encoded markup to a single image
 * URL. Download and parse failures produce an empty or partial list instead of an exception. The
 * tag names are the only state and are fixed.
 */
package com.sylenor.WS;

import android.util.Log;
import android.util.Patterns;

import com.sylenor.Models.RSSItem;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RSSParser {

    private static String TAG_CHANNEL = "channel";
    private static String TAG_TITLE = "title";
    private static String TAG_LINK = "link";
    private static String TAG_PUB_DATE = "pubDate";
    private static String TAG_GUID = "guid";
    /**
     * The content:encoded element is scanned as text for image URLs; the default factory is not
     * namespace-aware, so the prefixed name matches literally.
     */
    private static String TAG_IMAGE = "content:encoded";
    private static String TAG_CATEGORY = "category";
    private static String TAG_ITEM = "item";
    private static String TAG_DESCRIPTION = "description";

    public RSSParser() {
    }

    /**
     * get the rss feed items from url
     *
     * @param url    url to be connected to get the items
     * @return list of items
     */
    public List<RSSItem> getRSSFeedItems(String url) {
        List<RSSItem> itemsList = new ArrayList<RSSItem>();

        String xml = getXmlFromUrl(url);
        // A null body from a failed download skips parsing and returns the empty list.
        if (xml != null) {
            try {
                // parsing xml from RSS content
                Document doc = getDomElement(xml);
                // only the first channel is read
                Element e = (Element) doc.getElementsByTagName(TAG_CHANNEL).item(0);

                // getElementsByTagName searches all descendants, so items at any depth inside the
                // channel are read; a null document or a missing channel throws here and is caught
                // below, returning the empty list.
                NodeList items = e.getElementsByTagName(TAG_ITEM);
                // looping into the nodes one by one
                for (int j = 0; j < items.getLength(); j++) {
                    Element rssItem = (Element) items.item(j);

                    // setting the parsed data into the RSSItem object
                    String title = getValue(rssItem, TAG_TITLE);
                    String link = getValue(rssItem, TAG_LINK);
                    String description = getValue(rssItem, TAG_DESCRIPTION);
                    // The date is kept as the feed's text; LoadRSSFeedItems reformats it.
                    String pubdate = getValue(rssItem, TAG_PUB_DATE);
                    String guid = getValue(rssItem, TAG_GUID);
                    String image = getValue(rssItem, TAG_IMAGE);
                    String category = getValue(rssItem, TAG_CATEGORY);
                    // The image field becomes the first image URL found, or an empty string, which
                    // the adapter uses to pick the text-only card.
                    image = getFirstImageLink(image);

                    // adding the RSSItem object to the list of objects
                    RSSItem rssObj = new RSSItem(title, link, description, pubdate, guid, image, category);
                    itemsList.add(rssObj);
                }
            } catch (Exception e1) {
                // Items added before the exception stay in the returned list.
                e1.printStackTrace();
            }
        }

        return itemsList;
    }

    /**
     * Returns the first image URL found in the text, or an empty string when there is none.
     */
    private String getFirstImageLink(String image) {
        String[] links = extractLinks(image);
        if (links.length != 0){
            return links[0];
        }else {
            return "";
        }

    }

    /**
     * Patterns.WEB_URL finds URL-like substrings anywhere in the markup, and only those ending in
     * one of the listed image extensions are kept, in document order.
     */
    private String[] extractLinks(String txt) {
        List<String> links = new ArrayList<String>();
        Matcher m = Patterns.WEB_URL.matcher(txt);
        while (m.find()) {
            String url = m.group();
            // The match is on the exact ending and only these case spellings, so "photo.jpg?w=300"
            // or "photo.Png" is not kept.
            if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".JPG") || url.endsWith(".JPEG") || url.endsWith(".PNG") || url.endsWith(".gif") || url.endsWith(".GIF") || url.endsWith(".Gif"))
                links.add(url);
        }
        return links.toArray(new String[0]);
    }

    public String getImage(String img) {
        if (img.startsWith("<a ")) {
            // The start skips five characters from "src=" (the marker and the opening quote) and
            // the end drops the two characters before "/>", so src="x.png" /> yields x.png; text
            // not starting with "<a " gives an empty string.
            img = img.substring(img.indexOf("src=") + 5, img.indexOf("/>") - 2);
            return img;
        }
        return "";
    }

    /**
     * Returns the response body as a string, or null when the request or reading fails.
     */
    public String getXmlFromUrl(String url) {
        String xml = null;

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            xml = EntityUtils.toString(httpEntity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xml;
    }

    public Document getDomElement(String xml) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Turns off loading of external entities, so entity declarations in the feed's DOCTYPE
            // cannot pull in outside content; parsers without these features keep their defaults.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }

        try {

            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            // Parsing from a string reader means the text is already decoded, so the encoding
            // declared in the XML header is not used.
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);
        } catch (ParserConfigurationException e) {
            Log.e("Error: ", e.getMessage());
            // Each parse failure is logged and yields null, which getRSSFeedItems handles through
            // its catch.
            return null;
        } catch (SAXException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        }

        return doc;

    }

    /**
     * Returns the text of the first text or CDATA child of the node, or an empty string for a null
     * node or one without such children.
     */
    public final String getElementValue(Node elem) {
        Node child;
        if (elem != null) {
            if (elem.hasChildNodes()) {
                for (child = elem.getFirstChild(); child != null; child = child
                        .getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE
                            || (child.getNodeType() == Node.CDATA_SECTION_NODE)) {
                        // Only the first matching child is returned, without joining later text or
                        // CDATA siblings.
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Reads the first descendant element with the given tag in document order, so an item with
     * several category elements yields only the first.
     */
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        return this.getElementValue(n.item(0));
    }
}
