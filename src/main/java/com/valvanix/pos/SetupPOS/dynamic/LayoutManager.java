package com.valvanix.pos.SetupPOS.dynamic;

import com.valvanix.pos.SetupPOS.dynamic.data.DataLabel;
import com.valvanix.pos.SetupPOS.dynamic.data.DataToolTip;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;

/**
 * The label-and-control grid the dialogs and the dynamic UI objects add their controls to: two
 * columns, one row a control with its label on the left (or on the right, after the control; a
 * check box or radio button takes a label on the right as its own text). A
 * nested LayoutManager (a page, a panel, a group) takes a whole row.
 */
public class LayoutManager
{
	private final Composite m_objParent;
	/** The label of each added control (null for none). */
	private final Map m_objLabels = new HashMap();

	public LayoutManager(Composite objParent)
	{
		m_objParent = objParent;
		// A parent that arranges its children itself (a tab folder, a wizard's stack) keeps its layout.
		if (m_objParent.getLayout() == null && !(m_objParent instanceof TabFolder))
		{
			GridLayout objLayout = new GridLayout();
			objLayout.numColumns = 2;
			m_objParent.setLayout(objLayout);
		}
	}

	public Composite getParent()
	{
		return m_objParent;
	}

	/** Adds a control with the XML label and tooltip (either may be null). */
	public void add(Control objControl, DataLabel objLabel, DataToolTip objToolTip)
	{
		add(objControl, objLabel == null ? null : objLabel.getValue(),
			objLabel == null || objLabel.getLocation() == DataLabel.LABEL_LEFT,
			objToolTip == null ? null : objToolTip.getValue());
	}

	/** Adds a control; the label goes left of it when bLabelLeft, else right of it. */
	public void add(Control objControl, String strLabel, boolean bLabelLeft, String strToolTip)
	{
		Label objLabel = null;
		if (strLabel != null && strLabel.length() > 0 && !bLabelLeft && objControl instanceof Button
			&& (objControl.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
		{
			// A check box or radio button carries its label itself.
			((Button)objControl).setText(strLabel);
			strLabel = null;
		}
		if (strLabel != null && strLabel.length() > 0)
		{
			objLabel = new Label(m_objParent, SWT.NONE);
			objLabel.setText(strLabel);
			objLabel.setToolTipText(strToolTip);
			if (bLabelLeft)
			{
				objLabel.moveAbove(objControl);
			}
			else
			{
				objLabel.moveBelow(objControl);
			}
			objLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, !bLabelLeft, false));
			objControl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, bLabelLeft, false));
		}
		else
		{
			GridData objData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			objData.horizontalSpan = 2;
			objControl.setLayoutData(objData);
		}
		if (strToolTip != null)
		{
			objControl.setToolTipText(strToolTip);
		}
		m_objLabels.put(objControl, objLabel);
	}

	/** Adds a nested grid as a whole row. */
	public void add(LayoutManager objChild)
	{
		GridData objData = new GridData(SWT.FILL, SWT.FILL, true, true);
		objData.horizontalSpan = 2;
		objChild.getParent().setLayoutData(objData);
		m_objLabels.put(objChild.getParent(), null);
	}

	/** Takes the control's label away; the caller disposes the control. */
	public void remove(Control objControl)
	{
		Label objLabel = (Label)m_objLabels.remove(objControl);
		if (objLabel != null && !objLabel.isDisposed())
		{
			objLabel.dispose();
		}
	}

	/** Shows or hides the row of the control; a hidden row takes no space. */
	public void setVisible(Control objControl, boolean bVisible)
	{
		show(objControl, bVisible);
		Label objLabel = (Label)m_objLabels.get(objControl);
		if (objLabel != null)
		{
			show(objLabel, bVisible);
		}
		m_objParent.layout(true);
	}

	private void show(Control objControl, boolean bVisible)
	{
		objControl.setVisible(bVisible);
		Object objData = objControl.getLayoutData();
		if (objData instanceof GridData)
		{
			((GridData)objData).exclude = !bVisible;
		}
	}

	public boolean isVisiable(Control objControl)
	{
		return objControl != null && !objControl.isDisposed() && objControl.getVisible();
	}

	public void setEnabled(Control objControl, boolean bEnabled)
	{
		objControl.setEnabled(bEnabled);
		Label objLabel = (Label)m_objLabels.get(objControl);
		if (objLabel != null)
		{
			objLabel.setEnabled(bEnabled);
		}
	}

	public void layout()
	{
		m_objParent.layout(true, true);
	}

	public int getWidth()
	{
		return size().x;
	}

	public int getHeight()
	{
		return size().y;
	}

	private Point size()
	{
		return m_objParent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	}
}
