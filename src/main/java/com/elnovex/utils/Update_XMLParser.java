/*
 * Reads an update-check reply with SAX. The root element starts a new VersionInfo, data attributes
 * fill it, and share attributes are written straight into static ShareUtils fields. The version
 * result is read from get_Vinfo after parsing, while the share text becomes visible to all code at
 * once.
 */
package com.elnovex.utils;

import com.elnovex.share.ShareUtils;
import com.elnovex.zpay.info.VersionInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Update_XMLParser extends DefaultHandler {
	
	private VersionInfo v_info;
	@Override
	public void startDocument() throws SAXException {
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
		if(localName.equals("root")){
			// A VersionInfo is created only here, so root must open before data, and get_Vinfo
			// returns null for a document with no root.
			v_info=new VersionInfo();
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("cmd")){
				}	
			}
		}else if(localName.equals("data")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("upstate")){
					v_info.setUpdate(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("url")){
					v_info.setUrl(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("md5code")){
					v_info.setMd5(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("title")){
					v_info.setTitle(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("des")){
					v_info.setDes(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("us_appid")){
					v_info.setUs_appid(attr.getValue(i));
				}
			}
		}else if(localName.equals("share")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("title")){
					// These fields are static, so each parse overwrites the share text seen by all
					// callers. The values stay until a later share element replaces them.
					ShareUtils.shareTitle=attr.getValue(i);
				}else if(attr.getLocalName(i).equals("msg")){
					ShareUtils.shareMsg=attr.getValue(i);
				}else if(attr.getLocalName(i).equals("picstr")){
					ShareUtils.sharePicString=attr.getValue(i);
				}
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if(localName.equals("type")){

		}
		super.endElement(namespaceURI, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	public VersionInfo get_Vinfo(){
		return v_info;
	}
}
