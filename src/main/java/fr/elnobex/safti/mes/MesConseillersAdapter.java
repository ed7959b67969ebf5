/*
 * Binds MesConseillersBean records into two-column grid cards. Each card shows a photo, name,
 * address and phone, and offers both a link to ConseillersDetailActivity and a confirm-then-dial
 * flow. The fragment supplies the context, a precomputed column width and the list. The
 * constructor stores that list reference as is, so later changes to the list appear on the next
 * bind. Binding loads the photo through Picasso and, once it arrives, resizes the image view to
 * keep its aspect ratio at the column width. Phone taps read the number from the tapped view's tag
 * and pass it to makeCall, which asks before calling.
 */
package fr.elnobex.safti.mes;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.MesConseillersBean;
import fr.elnobex.safti.conseillers.ConseillersDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MesConseillersAdapter extends RecyclerView.Adapter<MesConseillersAdapter.ConseillerViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, which may be null;
     * getItemCount treats a null list as empty.
     */
    private List<MesConseillersBean> mes_api_conseiller_list = new ArrayList<>();
    private Context mcontext;
    /**
     * Holds the position of the last bound row, not the highest. For example, after binding rows 0
     * to 5, scrolling back to row 2 plays no animation and sets this to 2. A later bind of row 6
     * then animates.
     */
    private int lastPosition = -1;
    /**
     * Pixel width of one grid column, computed by the fragment. It serves as the target width when
     * scaling photos.
     */
    private double itemWidth;

    public MesConseillersAdapter(Context context, double width, List<MesConseillersBean> conseillerList) {
        this.mcontext = context;
        this.mes_api_conseiller_list = conseillerList;
        this.itemWidth = width;
    }

    @Override
    public ConseillerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conseillers_fragment_list_item, parent, false);
        return new ConseillerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ConseillerViewHolder holder, final int position) {
        try {
            // Only rows bound at a higher position than the previous bind slide in, so cards
            // entering while scrolling down animate and cards revisited while scrolling up do not.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(mcontext, R.anim.push_up_in);
                holder.itemView.startAnimation(animation);
            }
            lastPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Picasso loads the photo asynchronously into the image view. The callback runs after the
        // image is set, which is why the bitmap can be read from the view's drawable.
        Picasso.with(holder.conseillers_fragment_list_item_image.getContext()).load(mes_api_conseiller_list.get(position).getConseillerPhoto()).into(holder.conseillers_fragment_list_item_image, new Callback() {
            @Override
            public void onSuccess() {
                Bitmap image = ((BitmapDrawable) holder.conseillers_fragment_list_item_image.getDrawable()).getBitmap();
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                // Keep the image's aspect ratio at the column width
                int newHeight = (int) ((double) imageHeight / imageWidth * itemWidth);
                // Height is the photo's height-to-width ratio times the column width. For example,
                // an 800x600 photo in a 500 px column gives 600 / 800 * 500 = 375. A result
                // truncated to 0 leaves the layout height unchanged.
                if (newHeight != 0) {
                    // Changing the layout params alone does not remeasure the view, so
                    // requestLayout makes the staggered grid recompute the card's height.
                    holder.conseillers_fragment_list_item_image.getLayoutParams().height = newHeight;
                    holder.conseillers_fragment_list_item_image.requestLayout();
                }
            }

            @Override
            public void onError() {
                System.out.println("Testing...onerror....." + position);
            }
        });

        // The loader is hidden at bind time, before the asynchronous photo load finishes.
        holder.conseiller_Approximate_loader.setVisibility(View.GONE);
        holder.conseillers_fragment_list_item_name.setText(mes_api_conseiller_list.get(position).getConseillerName());
        holder.conseillers_fragment_list_item_address.setText(mes_api_conseiller_list.get(position).getConseillerAddress());
        // The number is stored as the tag of both the phone icon and the phone text, so their
        // click listeners read it from the tapped view.
        holder.conseillers_fragment_list_item_phone.setTag(mes_api_conseiller_list.get(position).getConseillerPhone());
        holder.conseillers_fragment_list_item_phonetext.setText(mes_api_conseiller_list.get(position).getConseillerPhone());
        holder.conseillers_fragment_list_item_phonetext.setTag(mes_api_conseiller_list.get(position).getConseillerPhone());

        // This button and the photo open the same detail screen, with the adviser id, the address
        // as "principal" and an empty "autres".
        holder.conseiller_approx_voirbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, ConseillersDetailActivity.class);
                intent.putExtra("ID", mes_api_conseiller_list.get(position).getConseillerId());
                intent.putExtra("principal", mes_api_conseiller_list.get(position).getConseillerAddress());
                intent.putExtra("autres", "");
                mcontext.startActivity(intent);
            }
        });

        holder.conseillers_fragment_list_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With a drawable present, the photo dims to alpha 150 as press feedback and
                    // returns to 255 after 300 ms before navigating. Without a drawable,
                    // navigation happens at once.
                    if (holder.conseillers_fragment_list_item_image.getDrawable() != null) {
                        holder.conseillers_fragment_list_item_image.getDrawable().setAlpha(150);
                        // A Handler built without arguments uses the current thread's looper,
                        // which here is the UI thread that delivers clicks, so the delayed step
                        // also runs there.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                holder.conseillers_fragment_list_item_image.getDrawable().setAlpha(255);
                                mesconseillerpassage();
                            }
                        }, 300);
                    } else {
                        mesconseillerpassage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Any exception thrown while building or starting the intent is printed and the tap
            // has no further effect.
            private void mesconseillerpassage() {
                try {
                    Intent intent = new Intent(mcontext, ConseillersDetailActivity.class);
                    intent.putExtra("ID", mes_api_conseiller_list.get(position).getConseillerId());
                    intent.putExtra("principal", mes_api_conseiller_list.get(position).getConseillerAddress());
                    intent.putExtra("autres", "");
                    mcontext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        holder.conseillers_fragment_list_item_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set to the adviser's phone number during binding.
                makeCall(v.getTag().toString());
            }
        });

        holder.conseillers_fragment_list_item_phonetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCall(v.getTag().toString());
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mes_api_conseiller_list != null ? mes_api_conseiller_list.size() : 0;
    }

    /**
     * Looks up each child view once per inflated row, using ids from the list-item layout, so
     * later binds reuse the references.
     */
    class ConseillerViewHolder extends RecyclerView.ViewHolder {
        TextView conseillers_fragment_list_item_name;
        ImageView conseillers_fragment_list_item_image;
        TextView conseillers_fragment_list_item_address;
        ImageView conseillers_fragment_list_item_phone;
        TextView conseillers_fragment_list_item_phonetext;
        Button conseiller_approx_voirbutton;
        ProgressBar conseiller_Approximate_loader;

        ConseillerViewHolder(View view) {
            super(view);
            conseillers_fragment_list_item_name = view.findViewById(R.id.conseillers_approximatefragment_list_item_name);
            conseillers_fragment_list_item_image = view.findViewById(R.id.conseillers_approximatefragment_list_item_image);
            conseillers_fragment_list_item_phone = view.findViewById(R.id.conseillers_approximatefragment_list_item_phone);
            conseillers_fragment_list_item_address = view.findViewById(R.id.conseillers_approximatefragment_list_item_address);
            conseillers_fragment_list_item_phonetext = view.findViewById(R.id.conseillers_approximatefragment_list_item_phonetext);
            conseiller_Approximate_loader = view.findViewById(R.id.conseiller_Approximate_loader);
            conseiller_approx_voirbutton = view.findViewById(R.id.conseiller_approx_voirbutton);
        }

    }

    /**
     * Shows a confirmation dialog whose message is the make_call string followed by the number and
     * " ? ". Only the positive button places a call.
     */
    void makeCall(final String mobile_number) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);
        alertDialogBuilder.setMessage(mcontext.getString(R.string.make_call) + mobile_number + " ? ");
        alertDialogBuilder.setNegativeButton("Annuler",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setPositiveButton("Valider",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // ACTION_CALL dials directly without opening the dialer and needs
                            // CALL_PHONE. When the permission is not granted, no call starts and
                            // the dialog just closes.
                            Intent dial = new Intent(Intent.ACTION_CALL);
                            dial.setData(Uri.parse("tel:" + mobile_number));
                            if (ActivityCompat.checkSelfPermission(mcontext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                mcontext.startActivity(dial);
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } finally {
                            // The dialog is dismissed on every path: after a call, when permission
                            // is missing, or after a SecurityException.
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


}
