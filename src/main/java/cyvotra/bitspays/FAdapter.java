/*
 * Fills an AdapterView with Wallet rows, each showing the category and the held quantity. Each row
 * also shows that quantity valued at a rate for BTC, ETH, DASH, LTC or XLM, plus a matching icon
 * loaded with Glide. The rates arrive as strings and are fixed when the adapter is built. getView
 * parses the relevant rate and multiplies it on every bind, and rows are recycled through
 * convertView.
 */
package cyvotra.bitspays;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FAdapter extends ArrayAdapter<Wallet>
{
	Context context;
	int mlayoutid,melementid;
	ArrayList<Wallet> walletList;
	RecordHolder holder = null;
	/**
	 * The rates are kept as strings. Each one must parse as a double whenever a row of its
	 * category is bound, or Double.parseDouble throws.
	 */
	String btc_buy,eth_buy,dash_buy,ltc_buy,xlm_buy;

	public FAdapter(Context context, int resource, int melementid, ArrayList<Wallet> walletList,String btc_buy,String eth_buy,String dash_buy,String ltc_buy,String xlm_buy) {
		super(context, resource, melementid, walletList);

		this.context = context;
		this.mlayoutid = resource;
		this.melementid = melementid;
		this.walletList = walletList;
		this.btc_buy = btc_buy;
		this.eth_buy = eth_buy;
		this.dash_buy = dash_buy;
this.ltc_buy = ltc_buy;
		this.xlm_buy = xlm_buy;

		Log.d("TAG", "BTC Sale From Adapter:-" + this.btc_buy);
	}

	@Override
	public int getCount(){
		return super.getCount();
	}


	@Override
	@NonNull
	public View getView(int position, View convertView, @NonNull ViewGroup parent)
	{

		View row = convertView;
		// A row is inflated only when no recycled view is offered. A recycled row reuses the
		// holder stored in its tag.
		if (row == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(mlayoutid, parent, false);

			holder = new RecordHolder();
			holder.txtheadline = (TextView) row.findViewById(R.id.yojana_hedline);
			holder.txtquantity = (TextView) row.findViewById(R.id.quantity);
			holder.txtamount = (TextView) row.findViewById(R.id.amount);



			row.setTag(holder);
		} else
		{
			holder = (RecordHolder) row.getTag();
		}



		// The texts are set by calling findViewById on the row each time. The holder's fields
		// point at the same widgets, found by the same ids.
		Wallet data = walletList.get(position);
		if (data != null)
		{

			((TextView) row.findViewById(R.id.yojana_hedline)).setText("Category :- "+data.getCategory());
			((TextView) row.findViewById(R.id.quantity)).setText("Total Quantity :- "+data.getQuantity());


			// An exact, case-sensitive match on the category picks the rate. For example, quantity
			// "0.5" with btc_buy "40000" gives 20000.0, shown as "Total Amount Quantity :-
			// 20000.0". A category matching none of the five leaves the amount text and icon
			// untouched, so a recycled row keeps what it showed before.
			if(data.getCategory().equals("BTC")){
				double btc_rate= Double.parseDouble(btc_buy);
				double final_btc = Double.parseDouble(data.getQuantity())*btc_rate;



				((TextView) row.findViewById(R.id.amount)).setText("Total Amount Quantity :- "+final_btc);
				Glide.with(context)
						.load("http://app-service.example/app/img/btc_icon.png")
						.into(((ImageView) row.findViewById(R.id.icon_img)));
			}

			if(data.getCategory().equals("ETH")){
				double eth_rate= Double.parseDouble(eth_buy);
				double final_eth = Double.parseDouble(data.getQuantity())*eth_rate;



				((TextView) row.findViewById(R.id.amount)).setText("Total Amount Quantity :- "+final_eth);
				Glide.with(context)
						.load("http://app-service.example/app/img/eth_icon.png")
						.into(((ImageView) row.findViewById(R.id.icon_img)));
			}

			if(data.getCategory().equals("DASH")){
				double dash_rate= Double.parseDouble(dash_buy);
				double final_dash = Double.parseDouble(data.getQuantity())*dash_rate;

				Log.d("TAG","Final BTC:-"+String.valueOf(final_dash));


				((TextView) row.findViewById(R.id.amount)).setText("Total Amount Quantity :- "+final_dash);
				Glide.with(context)
						.load("http://app-service.example/app/img/biit.png")
						.into(((ImageView) row.findViewById(R.id.icon_img)));
			}

			if(data.getCategory().equals("LTC")){
				double ltc_rate= Double.parseDouble(ltc_buy);
				double final_ltc = Double.parseDouble(data.getQuantity())*ltc_rate;

				Log.d("TAG","Final BTC:-"+String.valueOf(final_ltc));


				((TextView) row.findViewById(R.id.amount)).setText("Total Amount Quantity :- "+final_ltc);
				Glide.with(context)
						.load("http://app-service.example/app/img/ltc_icon.png")
						.into(((ImageView) row.findViewById(R.id.icon_img)));
			}

			if(data.getCategory().equals("XLM")){
				double xlm_rate= Double.parseDouble(xlm_buy);
				double final_xlm = Double.parseDouble(data.getQuantity())*xlm_rate;

				Log.d("TAG","Final XLM:-"+String.valueOf(final_xlm));


				((TextView) row.findViewById(R.id.amount)).setText("Total Amount Quantity :- "+final_xlm);
				Glide.with(context)
						.load("http://app-service.example/app/img/xml_icon.png")
						.into(((ImageView) row.findViewById(R.id.icon_img)));
			}

		}

		return row;
	}

		/**
		 * Caches the row's text views. It is stored as the row tag when the row is inflated.
		 */
		private class RecordHolder {
			TextView txtheadline,txtquantity,txtamount,txtContact;
		}
	}
