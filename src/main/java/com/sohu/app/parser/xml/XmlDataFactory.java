/*
 * Parses an XML suggestion reply into a list of SuggestWd, with one entry per tipName element and
 * that element's text as the name. Configuration, parse and I/O errors are printed and swallowed,
 * so a failed parse returns an empty list instead of an exception.
 */
package com.sohu.app.parser.xml;

import com.sohu.app.entity.SuggestWd;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlDataFactory {

	public static ArrayList getSuggestlist(Object src) {
		ArrayList result = new ArrayList();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Keep external entities out of the parsed suggestion payload
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// the parser does not support these features
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			try {
				// String.valueOf turns a null src into the text "null", which then fails to parse.
				// getBytes uses the platform default charset.
				Document doc = builder.parse(new ByteArrayInputStream(String.valueOf(src).getBytes()));
				// Matches tipName at any depth, in document order, so nested or repeated tips all
				// become entries.
				NodeList nodeList = doc.getElementsByTagName("tipName");
				for (int i = 0; i < nodeList.getLength(); i++) {
					SuggestWd suggestWd = new SuggestWd();
					Node textNode = nodeList.item(i);
					suggestWd.setTvName(textNode.getTextContent());
					result.add(suggestWd);

				}

			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return result;

	}

}
