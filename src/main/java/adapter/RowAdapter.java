/*
 * Shared RecyclerView adapter for lists of NearUserBean subtypes. It inflates one row layout and
 * shows the avatar (through AvatarLoader, with the gender) and the nickname itself, then hands the
 * row to the subclass's bind for the info line. The list is kept by reference, so a screen that
 * changes it through getData must notify the adapter itself.
 */
package adapter;

import android.content.Context;
import android.core.compat.bean.NearUserBean;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.socialnetworksdm.sdmdating.R;

import image.AvatarLoader;

import java.util.List;

/**
 * Rows of a user's avatar and name and a line of information, over a list that the screen fills.
 */
public abstract class RowAdapter<T extends NearUserBean> extends RecyclerView.Adapter<RowAdapter.Row> {

    protected final Context context;
    private final List<T> data;

    /**
     * Package-private, so every subclass has to live in this package.
     */
    RowAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView attaches the row itself.
        return new Row(LayoutInflater.from(context).inflate(R.layout.item_user_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        T item = data.get(position);
        AvatarLoader.loadAvatar(row.avatar, item.getHeadimage(), item.getGender());
        row.name.setText(item.getNickname());
        // bind runs last, so a subclass finds avatar and name already set and may overwrite them.
        bind(row, item);
    }

    /**
     * Shows the rest of item in row.
     */
    protected abstract void bind(Row row, T item);

    /**
     * Looks up the three views once per inflated row, so rebinding a recycled row does not search
     * the view tree again.
     */
    public static class Row extends RecyclerView.ViewHolder {
        public final SimpleDraweeView avatar;
        public final TextView name;
        public final TextView info;

        Row(View view) {
            super(view);
            avatar = view.findViewById(R.id.sdvAvatar);
            name = view.findViewById(R.id.tvName);
            info = view.findViewById(R.id.tvInfo);
        }
    }
}
