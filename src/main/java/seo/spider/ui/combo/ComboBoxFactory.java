/*
 * Builds combo boxes that show labels while callers deal in the values behind them. The
 * constructor labels each value once, keeping the labels in input order and a two-way
 * label-to-value map. createComboBox lists those labels and preselects one, and getSelectedValue
 * maps the chosen label back.
 */
package seo.spider.ui.combo;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;

public final class ComboBoxFactory {
    private final BiMap labelToValue = HashBiMap.create();
    private final List labels = new LinkedList();

    public ComboBoxFactory(Object[] values, LabelFormatter paramStringLabelFormatter) {
		for (Object o : values) {
			String label = paramStringLabelFormatter.format(o);
			// If two values share a label, the label is listed twice but maps only to the later
			// value.
			labelToValue.put(label, o);
			labels.add(label);
    		}
    }

    public final JComboBox createComboBox(Object value) {
		JComboBox localJComboBox = new JComboBox();

		for (String label : (List<String>) labels) {
			localJComboBox.addItem(label);
		}
		@SuppressWarnings("unchecked")
		String typeName = (String) labelToValue.inverse().get(value);
		
		localJComboBox.setSelectedItem(typeName);

		return localJComboBox;
    }

    public final Object getSelectedValue(JComboBox jComboBox) {
		// With nothing selected the index is -1, so both the label and the result are null.
		String label = (String)jComboBox.getItemAt(jComboBox.getSelectedIndex());
		return labelToValue.get(label);
    }
    
    @Override
    public final String toString() {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("AutoNamingJComboBoxFactory [mNameToEnumMap=")
			.append(labelToValue).append(", mUserFacingNames=")
			.append(labels).append("]");
		return localStringBuilder.toString();
    }
}
