/*
 * Turns a pay configuration XML into two lists through SAX callbacks. Each money element with its
 * type children becomes a Pay_Money_Info item, and each opmoney element with its stype children
 * becomes a Pay_SUPER item. A child's start tag adds to the list of the open parent, and the
 * parent's end tag attaches that list and files the item; money lists are first filtered by the
 * device carrier. pinfo and c elements go into the static Utils.keyID_Infos and Utils.code_Infos
 * lists, and each c is tagged with the type of the latest pinfo.
 */
package com.elnovex.utils;

import com.elnovex.zpay.info.Pay_Money_Info;
import com.elnovex.zpay.info.Pay_SUPER;
import com.elnovex.zpay.info.Pay_Type_Info;
import com.elnovex.zpay.info.ZPay_Object;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PayXMLParser extends DefaultHandler {
	private ArrayList<Pay_Money_Info> lists;
	private ArrayList<Pay_SUPER> slists;
	private String ver;
	@Override
	public void startDocument() throws SAXException {
		// Both result lists are replaced at each document start. The static Utils lists filled by
		// pinfo and c are not cleared here, so they grow with every parse.
		slists = new ArrayList<Pay_SUPER>();
		lists = new ArrayList<Pay_Money_Info>();
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * These hold the item that is currently open and its type list. Each is created on the first
	 * matching start tag and reset to null in endElement, so type and stype children attach to the
	 * nearest enclosing parent.
	 */
	Pay_SUPER pay_SUPER = null;
	Pay_Money_Info pay_Money_Info = null;
	ArrayList<Pay_Type_Info> type_list = null;
	ArrayList<Pay_Type_Info> stype_list = null;
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		super.startElement(namespaceURI, localName, qName, attr);
		if(localName.equals("root")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("ver")){
					ver = attr.getValue(i);
				}	
			}
		}else if(localName.equals("opmoney")){
			if(null==pay_SUPER){
				pay_SUPER = new Pay_SUPER();
			}
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("rmb")){
					pay_SUPER.setRmb(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("st")){
					pay_SUPER.setSt(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("kefu")){
					pay_SUPER.setKefu(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("coin")){
					pay_SUPER.setCoin(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("coindes")){
					pay_SUPER.setCoindes(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("cointype")){
					pay_SUPER.setCointype(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("idx")){
					pay_SUPER.setIdx(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("val")){
					pay_SUPER.setVal(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("val2")){
					pay_SUPER.setVal2(Integer.parseInt(attr.getValue(i)));
				}
			}
		}else if(localName.equals("stype")){
			if(stype_list==null){
				stype_list = new ArrayList<Pay_Type_Info>();
			}
			Pay_Type_Info pay_Type_Info = new Pay_Type_Info();
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("n")){
					pay_Type_Info.setPay_Type_Info(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("t")){
					pay_Type_Info.setPay_Type_Type(Integer.parseInt(attr.getValue(i)));
					// An entry is added only when its t attribute appears; an entry without t is
					// built and then dropped. Because the same object is added, an n attribute
					// listed after t still reaches the stored entry.
					stype_list.add(pay_Type_Info);
				}
			}
		}else if(localName.equals("money")){//money
			if(null==pay_Money_Info){
				pay_Money_Info = new Pay_Money_Info();
			}
			for(int i=0;i<attr.getLength();i++){//money 节点set属性值
				if(attr.getLocalName(i).equals("lddes")){
					// ver comes from the root element, so root must come before money. It is
					// copied only when the money element has an lddes attribute.
					pay_Money_Info.setPay_money_Ver(ver);
					pay_Money_Info.setPay_money_Des(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("ld2")){
					pay_Money_Info.setPay_money_Ld2(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("ld")){
					pay_Money_Info.setPay_money_Ld(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("rmb")){
					pay_Money_Info.setPay_money_Price(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("st")){
					pay_Money_Info.setPay_money_ST(attr.getValue(i));
				}
			}
		}else if(localName.equals("type")){//type
			if(type_list==null){
				type_list = new ArrayList<Pay_Type_Info>();
			}
			Pay_Type_Info pay_Type_Info = new Pay_Type_Info();
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("n")){
					pay_Type_Info.setPay_Type_Info(attr.getValue(i));
				}else if(attr.getLocalName(i).equals("t")){
					pay_Type_Info.setPay_Type_Type(Integer.parseInt(attr.getValue(i)));
					type_list.add(pay_Type_Info);
				}
			}
		}else if(localName.equals("pinfo")){
			ZPay_Object.KeyID_Info keyID_Info = new ZPay_Object.KeyID_Info();
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("gname")){
					keyID_Info.GNAME = attr.getValue(i);
				}else if(attr.getLocalName(i).equals("cid")){
					keyID_Info.CID = attr.getValue(i);
				}else if(attr.getLocalName(i).equals("akey")){
					keyID_Info.AKEY = attr.getValue(i);
				}else if(attr.getLocalName(i).equals("aid")){
					keyID_Info.AID = attr.getValue(i);
				}else if(attr.getLocalName(i).equals("type")){
					keyID_Info.TYPE = attr.getValue(i);
					keyid_type = attr.getValue(i);
					// The key info is stored only once its type attribute is seen. That type is
					// remembered in keyid_type for the c elements that follow.
					Utils.keyID_Infos.add(keyID_Info);
				}
			}
		}else if(localName.equals("c")){
			ZPay_Object.Code_Info code_Info = new ZPay_Object.Code_Info();
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("code")){
					code_Info.CODE = attr.getValue(i);
				}else if(attr.getLocalName(i).equals("code2")){
					code_Info.CODE2 = attr.getValue(i);
				}else if(attr.getLocalName(i).equals("price")){
					code_Info.PRICE = attr.getValue(i);
					code_Info.TYPE = keyid_type;
					// Codes are kept only when the latest pinfo type is "1", "2" or "11", the same
					// numbers as PAY_TYPE_MM, PAY_TYPE_LT and PAY_TYPE_DX. A c element before any
					// pinfo sees the initial keyid_type and is dropped, as is a c element with no
					// price attribute.
					if(keyid_type.equals("1")){
						Utils.code_Infos.add(code_Info);
					}else if(keyid_type.equals("2")){
						Utils.code_Infos.add(code_Info);
					}else if(keyid_type.equals("11")){
						Utils.code_Infos.add(code_Info);
					}
				}
			}
		}
	}
	private String keyid_type = "";
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if(localName.equals("money")){
			// The filter edits this list in place before it is attached. Clearing the fields
			// afterwards makes the next money element start a new item and list.
			RemoveMobile(type_list);
				pay_Money_Info.setType_list(type_list);
				lists.add(pay_Money_Info);
				pay_Money_Info=null;
				type_list=null;
		}else if(localName.equals("opmoney")){
			// An opmoney element with no stype children gets a null list, because stype_list is
			// created only by a stype tag.
			pay_SUPER.setType_list(stype_list);
			slists.add(pay_SUPER);
			pay_SUPER=null;
			stype_list=null;
		}
		super.endElement(namespaceURI, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	public List<Pay_Money_Info> getLists() {
		return lists;
	}
	public List<Pay_SUPER> getSlists() {
		return slists;
	}
	/** 按运营商去掉不可用的计费方式 **/
	public void RemoveMobile(List<Pay_Type_Info> types){
		// Each branch drops the carrier-billed pay types that do not match the device's carrier
		// and keeps everything else. A null or empty carrier name drops all three carrier types,
		// and a name matching no branch drops none.
		if ("中国移动".equals(Utils.AppInfo.getProvidersName())) {
			for (int z = 0; z < types.size(); z++) {
				int type = types.get(z).getPay_Type_Type();
				if (type == MSG_TYPE.PAY_TYPE_LT || type == MSG_TYPE.PAY_TYPE_DX) {
					// Removing at z shifts the next entry into slot z, so z-- makes the loop check
					// that slot again. For types [1, 2, 11, 3] here, z=1 removes 2, giving [1, 11,
					// 3]; z returns to 1 and removes 11, leaving [1, 3].
					types.remove(z);
					z--;
				}
			}
		} else if ("中国联通".equals(Utils.AppInfo.getProvidersName())) {
			for (int z = 0; z < types.size(); z++) {
				int type = types.get(z).getPay_Type_Type();
				if (type == MSG_TYPE.PAY_TYPE_MM || type == MSG_TYPE.PAY_TYPE_DX) {
					types.remove(z);
					z--;
				}
			}
		} else if ("中国电信".equals(Utils.AppInfo.getProvidersName())) {
			for (int z = 0; z < types.size(); z++) {
				int type = types.get(z).getPay_Type_Type();
				if (type == MSG_TYPE.PAY_TYPE_MM || type == MSG_TYPE.PAY_TYPE_LT) {
					types.remove(z);
					z--;
				}
			}
		} else if (Utils.AppInfo.getProvidersName() == null || Utils.AppInfo.getProvidersName().equals("")) {
			for (int z = 0; z < types.size(); z++) {
				int type = types.get(z).getPay_Type_Type();
				if (type == MSG_TYPE.PAY_TYPE_MM || type == MSG_TYPE.PAY_TYPE_LT || type == MSG_TYPE.PAY_TYPE_DX) {
					types.remove(z);
					z--;
				}
			}
		}
	}
}
