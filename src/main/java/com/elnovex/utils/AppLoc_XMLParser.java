/*
 * Collects app settings from a SAX parse into one AppLoc_XML. Each start tag named root, update,
 * pay, sdkinfo or unicom has its known attributes copied onto that object, and other elements or
 * attributes are ignored. The object is created in startDocument and read through getAppLoc_XML,
 * so the parse must finish before the getter is used. End tags and text content add nothing,
 * because those callbacks only pass through to DefaultHandler.
 */
package com.elnovex.utils;

import com.elnovex.zpay.info.AppLoc_XML;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AppLoc_XMLParser extends DefaultHandler {

	private AppLoc_XML appLoc_XML;
	
	private String ver;
	@Override
	public void startDocument() throws SAXException {
		// A fresh object for each document means a reused handler never mixes values from two
		// parses.
		appLoc_XML = new AppLoc_XML();
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		super.startElement(namespaceURI, localName, qName, attr);
		// Matching uses localName, which SAX fills only when the parser is namespace aware. If an
		// element repeats, the later element's attributes overwrite the earlier values.
		if(localName.equals("root")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("ver")){
					// The root version is only printed and kept in this field. It is not stored on
					// the result, which takes its version from the update element.
					ver = attr.getValue(i);
					System.out.println("apploc_ver="+ver);
				}
			}
			
		}else if(localName.equals("update")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("gid")){
					appLoc_XML.setGid(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("sp")){
					appLoc_XML.setSp(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("qdid")){
					appLoc_XML.setQdid(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("ver")){
					appLoc_XML.setVer(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("math")){
					appLoc_XML.setMath(attr.getValue(i));
				}
			}
		}else if(localName.equals("pay")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("paytype")){
					appLoc_XML.setPayType(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("vgameid")){
					appLoc_XML.setvGameid(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("payflag")){
					// Integer.parseInt throws NumberFormatException for a value such as "1a", and
					// that exception propagates out of the parse. The same holds for the sdkinfo
					// flags below.
					appLoc_XML.setPayFlag(Integer.parseInt(attr.getValue(i)));
				}
			}
		}else if(localName.equals("sdkinfo")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("talkingdata")){
					appLoc_XML.setTalkingdata(Integer.parseInt(attr.getValue(i)));
				}else if(attr.getLocalName(i).equals("thirdacccount")){
					appLoc_XML.setThirdAcccount(Integer.parseInt(attr.getValue(i)));
				}else if(attr.getLocalName(i).equals("logtype")){
					appLoc_XML.setLogType(Integer.parseInt(attr.getValue(i)));
				}else if(attr.getLocalName(i).equals("hall")){
					appLoc_XML.setHall(Integer.parseInt(attr.getValue(i)));
				}
			}
		}else if(localName.equals("unicom")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("cpid")){
					appLoc_XML.setCPID(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("cpcode")){
					appLoc_XML.setCPCODE(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("cpkey")){
					appLoc_XML.setCPKEY(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("company")){
					appLoc_XML.setComPany(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("comphone")){
					appLoc_XML.setComPhone(attr.getValue(i));
				}
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		super.endElement(namespaceURI, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	/**
	 * Returns null if no document has been parsed yet.
	 */
	public AppLoc_XML getAppLoc_XML(){
		return appLoc_XML;
	}
	
}
