/*
 * Binds a list of pay type entries to list view rows. Each row shows the entry's info text, its
 * numeric type code in a text view, and an icon chosen from that code. The list passed in is read
 * on every bind, so changes to it appear once the rows are redrawn.
 */
package com.elnovex.zpay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnovex.zoxunsdk.v2.R;
import com.elnovex.zpay.info.Pay_Type_Info;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class Zpay_PayType_Adapter_full extends BaseAdapter
{
	private Context context;
	
	
	public ArrayList<Pay_Type_Info> list;	
	public int selected = -1;
	public Zpay_PayType_Adapter_full(Context context,	ArrayList<Pay_Type_Info> list) 
	{
		this.context = context;
		this.list = list;
	}
	/**
	 * Reads the list size on every call, so a null list throws a NullPointerException here.
	 */
	public int getCount()
	{
	    return this.list.size();
	}
	
	public Object getItem(int pos)
	{
	    return null;
	}
	public long getItemId(int id)
	{
	    return 0L;
	}
	/**
	 * Stores the position and calls notifyDataSetChanged, so the list view rebinds its visible
	 * rows.
	 */
	public void setSelectedItem(int position)
	{
		this.selected = position;
		notifyDataSetChanged();
	}
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflates only when no recycled row is passed in. With a null parent, the root layout
			// attributes from the row XML are not applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.zpay_paytype_full_item, null);
		}
		ImageView ico = (ImageView)convertView.findViewById(R.id.pay_type_full_ico);
		TextView type  = (TextView)convertView.findViewById(R.id.pay_type_full_type);
		TextView text = (TextView)convertView.findViewById(R.id.pay_type_full_text);
		// getPay_Type_Type yields a number, so the text is its decimal form, e.g. 7 becomes "7".
		// The branches below compare against that text, and the row keeps it for click handling.
		String typeText = String.valueOf(this.list.get(position).getPay_Type_Type());
		text.setText(this.list.get(position).getPay_Type_Info());
		type.setText(typeText);
		// Codes with no matching branch (6, 8 to 10, 12 and up) get the platform's info icon.
		if(typeText.equals("1"))
		{
			ico.setImageResource(R.drawable.ico_yidong);
		}
		else if(typeText.equals("2"))
		{
			ico.setImageResource(R.drawable.ico_liantong);
		}
		else if(typeText.equals("3"))
		{
			ico.setImageResource(R.drawable.ico_ali);
		}
		else if(typeText.equals("4"))
		{
			ico.setImageResource(R.drawable.ico_phone);
		}
		else if(typeText.equals("5"))
		{
			ico.setImageResource(R.drawable.ico_youxika);
		}
		else if(typeText.equals("7"))
		{
			ico.setImageResource(R.drawable.ico_yinlian);
		}
		else if(typeText.equals("11"))
		{
			ico.setImageResource(R.drawable.ico_dianxin);
		}
		else
		{
			ico.setImageResource(android.R.drawable.ic_dialog_info);
		}
		return convertView;
	}	
	
}
