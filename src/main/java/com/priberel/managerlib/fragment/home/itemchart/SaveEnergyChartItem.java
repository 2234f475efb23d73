/*
 * Builds and fills one home-screen list row that shows four environmental savings figures, each as
 * a value with its unit, taken from the station data passed to setData. getView inflates the row
 * layout only when no recycled view is given, keeps its child views in a ViewHolder stored as the
 * view tag, and then rebinds the text from the current PowerstationCreate on every call. setData
 * should be called before the list asks for the view, because getView reads the field at that
 * moment; with no data, every value shows a placeholder. Tapping the arrow image opens the
 * save-energy screen through IntentUtils.
 */
package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.PowerstationCreate;
import com.priberel.managerlib.utils.IntentUtils;
import com.elmelin.util.common.MathUtils;
import com.elmelin.util.common.StringUtils;

public class SaveEnergyChartItem extends ChartItem {
    /**
     * Shared by all instances and starts negative, so the first getItemType call fetches a value
     * from ChartItem.getType and caches it, and later calls return the cached value.
     */
    private static int TYPE = -999;
    private PowerstationCreate powerstationCreate;

    public SaveEnergyChartItem() {

    }

    /**
     * Only stores the reference, so nothing changes on screen until the list calls getView again;
     * passing null makes the next getView show placeholders.
     */
    public void setData(PowerstationCreate powerstationCreate) {
        this.powerstationCreate = powerstationCreate;
    }

    @Override
    public int getItemType() {
        // Only a negative value triggers the fetch, so a negative result from getType would cause
        // it to be called again on the next request.
        if (TYPE < 0) {
            TYPE = ChartItem.getType();
        }
        return TYPE;
    }

    @Override
    public View getView(int position, View convertView, final Context context) {

        ViewHolder holder = null;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children looked up once; a recycled row already carries its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the inflater does not apply the layout parameters
            // declared on the layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_homefragment_item_saveenergy, null);
            holder.tv_co2 = (TextView) convertView.findViewById(R.id.tv_co2);
            holder.tv_bus = (TextView) convertView.findViewById(R.id.tv_bus);
            holder.tv_tree = ((TextView) convertView.findViewById(R.id.tv_tree));
            holder.tv_so2 = ((TextView) convertView.findViewById(R.id.tv_so2));
            holder.tv_co2_unit = (TextView) convertView.findViewById(R.id.tv_co2_unit);
            holder.tv_bus_unit = (TextView) convertView.findViewById(R.id.tv_bus_unit);
            holder.tv_tree_unit = (TextView) convertView.findViewById(R.id.tv_tree_unit);
            holder.tv_so2_unit = (TextView) convertView.findViewById(R.id.tv_so2_unit);
            holder.saveenergy_arrow = (ImageView) convertView.findViewById(R.id.saveenergy_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every call rather than only at inflation, so a recycled row's arrow uses the
        // context passed to this call.
        holder.saveenergy_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toSaveEnergyActivity(context);
            }
        });

        // Each value and each unit is checked on its own with StringUtils.isNull: a failing value
        // shows "--" and a failing unit is blanked, so a row can show a formatted value with no
        // unit. Values go through MathUtils.appFormatTosepara, while units are shown as given.
        if (powerstationCreate != null) {

            if (StringUtils.isNull(powerstationCreate.getGas_mitigation())) {
                holder.tv_co2.setText("--");
            } else {
                holder.tv_co2.setText(MathUtils.appFormatTosepara(powerstationCreate.getGas_mitigation()));
            }
            if (StringUtils.isNull(powerstationCreate.getGas_mitigation_unit())) {
                holder.tv_co2_unit.setText("");
            } else {
                holder.tv_co2_unit.setText(powerstationCreate.getGas_mitigation_unit());
            }
            if (StringUtils.isNull(powerstationCreate.getSo2_reduce())) {
                holder.tv_so2.setText("--");
            } else {
                holder.tv_so2.setText(MathUtils.appFormatTosepara(powerstationCreate.getSo2_reduce()));
            }
            if (StringUtils.isNull(powerstationCreate.getSo2_reduce_unit())) {
                holder.tv_so2_unit.setText("");
            } else {
                holder.tv_so2_unit.setText(powerstationCreate.getSo2_reduce_unit());
            }
            if (StringUtils.isNull(powerstationCreate.getEquivalent_mileage())) {
                holder.tv_bus.setText("--");
            } else {
                holder.tv_bus.setText(MathUtils.appFormatTosepara(powerstationCreate.getEquivalent_mileage()));
            }
            if (StringUtils.isNull(powerstationCreate.getEquivalent_mileage_unit())) {
                holder.tv_bus_unit.setText("");
            } else {
                holder.tv_bus_unit.setText(powerstationCreate.getEquivalent_mileage_unit());
            }
            if (StringUtils.isNull(powerstationCreate.getPlant_tree())) {
                holder.tv_tree.setText("--");
            } else {
                holder.tv_tree.setText(MathUtils.appFormatTosepara(powerstationCreate.getPlant_tree()));
            }
            if (StringUtils.isNull(powerstationCreate.getPlant_tree_unit())) {
                holder.tv_tree_unit.setText("");
            } else {
                holder.tv_tree_unit.setText(powerstationCreate.getPlant_tree_unit());
            }

        } else {

            // Every text view is reset here, because otherwise a recycled row would keep the
            // figures from its previous binding.
            holder.tv_co2.setText("--");
            holder.tv_co2_unit.setText("");
            holder.tv_so2.setText("--");
            holder.tv_so2_unit.setText("");
            holder.tv_bus.setText("--");
            holder.tv_bus_unit.setText("");
            holder.tv_tree.setText("--");
            holder.tv_tree_unit.setText("");
        }

        return convertView;
    }

    /**
     * Holds direct references to the row's views so that a recycled row skips the findViewById
     * lookups; tv_bus shows the equivalent mileage figure.
     */
    public class ViewHolder {

        private TextView tv_co2;
        private TextView tv_so2;
        private TextView tv_tree;
        private TextView tv_bus;
        private TextView tv_co2_unit;
        private TextView tv_so2_unit;
        private TextView tv_tree_unit;
        private TextView tv_bus_unit;

        private ImageView saveenergy_arrow;
    }
}
