/*
 * Shows the check-health result for the scanner by decoding image data and painting it over the
 * text field of the base dialog. setComponentFactory must be called before setImageBytes, because
 * decoding goes through the factory's codec and the factory is not checked for null. setImageBytes
 * stores the decoded image, marks the dialog complete and repaints it. paint then overlays the
 * image after the superclass has drawn its text.
 */
package com.valvanix.upos.check;

import com.valvanix.upos.CommonCheckHealthDialog;
import com.valvanix.upos.check.image.ImageComponentFactory;
import com.valvanix.upos.check.image.ImageDataStruct;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

/**
 * ヘルスチェックダイアログクラス。
 */
public class CheckScannerHealthDialog extends CommonCheckHealthDialog {

    /** イメージデータ。 */
    protected Image                  m_objImage   = null;

    /** イメージFactory。 */
    protected ImageComponentFactory  m_objFactory = null;

    /**
     * コンストラクタ。
     * 
     * @param frameOwner
     *            親フレーム。
     */
    public CheckScannerHealthDialog(Frame frameOwner) {
        super(frameOwner);
    }

    /**
     * ダイアログ廃棄。
     */
    public void destroyDialog() {
        m_objFactory = null;
        super.destroyDialog();
    }

    /**
     * ComponentFactory設定。
     * 
     * @param objFactory
     *            ComponentFactory。
     */
    public void setComponentFactory(ImageComponentFactory objFactory) {
        m_objFactory = objFactory;
    }

    /**
     * イメージを表示。
     * 
     * @param objImage
     *            イメージ。
     */
    public void setImageBytes(ImageDataStruct objImage) {
        RenderedImage objRenderedImage = null;

        // イメージデコード。
        objRenderedImage = m_objFactory.createImageCodec()
                .createImageDecoder(objImage.getFormat()).decode(objImage);

        // copyData(null) gives the new BufferedImage its own raster, copied from the decoded
        // image, with premultiplied alpha and no properties.
        m_objImage = new BufferedImage(objRenderedImage.getColorModel(), objRenderedImage
                .copyData(null), true, null);

        // 画像イメージ完成。
        setComplete();
        repaint();
    }

    /**
     * パネル描画。
     * 
     * @param g
     *            グラフィック。
     * 
     * @see java.awt.Component#paint(java.awt.Graphics)
     */
    public void paint(Graphics g) {
        super.paint(g);

        Graphics graphicsText = null;

        // Until setImageBytes has run, only the superclass's text is drawn.
        if (m_objImage != null) {
            // 親クラスでテキストを描画した後に上書き。
            graphicsText = m_textField.getGraphics();
            // getGraphics returns null while the text field is not displayable; the context is
            // disposed because it was obtained here.
            if (graphicsText != null) {
                graphicsText.drawImage(m_objImage, 0, 0, m_textField);
                graphicsText.dispose();
            }
        }
    }
}
// End of file.
