/*
 * Shows exchange records from a list of ExchangeSetter, one row each, in a RecyclerView. Each row
 * has labelled quantity, date, type, amount and receiver text, a coin icon picked from substrings
 * of the category, and a coloured status word. Row taps go to an optional ExchangeListener
 * together with the adapter position. The list is held by reference, so getItemCount always
 * reports its current size.
 */
package cyvotra.bitspays;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ExchangeAdapter1  extends RecyclerView.Adapter<ExchangeAdapter1.ItemViewHolder> {
    /**
     * Null until setClickListener is called; row taps are ignored while it is null.
     */
    private ExchangeListener clicklistener = null;
    private LayoutInflater mInflater;
    ArrayList<ExchangeSetter> exchangeList;
    int mlayoutid;
    String btc_buy,eth_buy,dash_buy,ltc_buy;
    int melementid;
    Context context;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    public ExchangeAdapter1() {
    }

    // data is passed into the constructor
    public ExchangeAdapter1(Context context, int resource, int textViewResourceId, ArrayList<ExchangeSetter> exchangeList, String btc_buy, String eth_buy, String dash_buy, String ltc_buy) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        mlayoutid = resource;
        melementid = textViewResourceId;
        this.exchangeList = exchangeList;
        this.btc_buy = btc_buy;
        this.eth_buy = eth_buy;
        this.dash_buy = dash_buy;
        this.ltc_buy = ltc_buy;
    }

    public void setClickListener(ExchangeListener listener) {
        this.clicklistener = listener;

    }

    // inflates the row layout from xml when needed
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always inflates activity_exchange_adapter, whatever viewType is.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_exchange_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ExchangeSetter data = exchangeList.get(position);

        holder.category.setText(data.getCategory());
        holder.qty.setText("Quantity:- "+data.getQuantity());
        holder.date.setText("Date :-  "+data.getDate());
        holder.type.setText("Type :-  "+data.getType());
        holder.total_amount.setText("Amount :-  "+data.getAmount());
        holder.sendto.setText("Receiver ID :-  "+data.getRecv_id());
        // a recycled row drops the previous item's icon; a category below loads its own
        Glide.clear(holder.icon_img);

        // These are separate ifs rather than else-ifs, so a category such as "BTC/ETH" starts two
        // loads into the same view and the later ETH request replaces the BTC one. A category
        // matching none keeps the cleared icon.
        if(data.getCategory().contains("BTC")){
            Glide.with(context).load("http://wallet-host.example/app/img/btc_icon.png").into(holder.icon_img);}

        if(data.getCategory().contains("LTC")){
            Glide.with(context).load("http://wallet-host.example/app/img/ltc_icon.png").into(holder.icon_img);}

        if(data.getCategory().contains("DASH")){
            Glide.with(context).load("http://wallet-host.example/app/img/biit.png").into(holder.icon_img);}

        if(data.getCategory().contains("ETH")){
            Glide.with(context).load("http://wallet-host.example/app/img/eth_icon.png").into(holder.icon_img);}

        if(data.getCategory().contains("XLM")){
            Glide.with(context).load("http://wallet-host.example/app/img/xml_icon.png").into(holder.icon_img);}
        // Matches only the full text "TrueUSD(TUSD)", parentheses included.
        if(data.getCategory().contains("TrueUSD(TUSD)")){
            Glide.with(context).load("http://wallet-host.example/app/img/usd.png").into(holder.icon_img);}



        // Checks run in order with contains, so a status of "12" shows COMPLETE and "20" shows
        // PENDING before the "2" test is reached.
        if (data.getStatus().contains("1")){
            holder.status.setText("COMPLETE");
            holder.status.setTextColor(Color.parseColor("#16b707"));
        }
        else if (data.getStatus().contains("0")){
            holder.status.setText("PENDING");
            holder.status.setTextColor(Color.parseColor("#f92f3c"));

        }else if (data.getStatus().contains("2")){
            holder.status.setText("REJECTED");
            holder.status.setTextColor(Color.parseColor("#f92f3c"));
        }else {
            // Unknown statuses blank the text so a recycled row does not show the previous item's
            // status.
            holder.status.setText("");
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return exchangeList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView category;
        private TextView qty;
        private TextView total_amount;
        private TextView date;
        private TextView type;
        private TextView sendto;
        private TextView status;
        private ImageView imgProfile;
        private ImageView icon_img;



        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            category = (TextView) itemView.findViewById(R.id.category);
            qty = (TextView) itemView.findViewById(R.id.wallet_quantity);
            total_amount = (TextView) itemView.findViewById(R.id.amount);
            date = (TextView) itemView.findViewById(R.id.date);
            type = (TextView) itemView.findViewById(R.id.type);
            sendto = (TextView) itemView.findViewById(R.id.sendto);
            status=(TextView)itemView.findViewById(R.id.status);
            icon_img=(ImageView) itemView.findViewById(R.id.img_icon);
        }
        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
            // changing, and that value is passed on unchanged.
            if (clicklistener != null) clicklistener.itemClicked(v, getAdapterPosition());
        }
    }

}
