/*
 * Builds NVImageControl objects at levels 3 and 1 over a table of registered images. It checks
 * what checkRegistoryFile returns for files that match the registration or differ from it in time
 * stamp or width: the registered key code on a match, -1 otherwise.
 */
package com.valvanix.upos.pntr.nv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NVImageControlTest {

    @TempDir
    Path dir;

    /**
     * Every image here shares name, size and dimensions, so each case changes one field only.
     */
    private static NVImageStruct image(long timeStamp, int keyCode) {
        NVImageStruct image = new NVImageStruct();
        image.setFileName("logo.bmp");
        image.setFileSize(1024);
        image.setTimeStamp(timeStamp);
        image.setImageWidth(200);
        image.setImageHeight(100);
        image.setKeyCode(keyCode);
        return image;
    }

    @Test
    void registeredImageIsFoundByTheFieldsItsLevelCompares() {
        NVImageStruct[] registered = new NVImageStruct[9];
        // Only slot 0 of the nine is filled; the rest stay null.
        registered[0] = image(1000L, 200);
        NVImageControl level3 = new NVImageControl("printer", registered, 3, dir + "/");
        NVImageControl level1 = new NVImageControl("printer", registered, 1, dir + "/");

        // The key code of the file asked about is never compared.
        assertEquals(200, level3.checkRegistoryFile(image(1000L, 0)));
        // Level 3 also compares the time stamp, level 1 does not.
        assertEquals(-1, level3.checkRegistoryFile(image(2000L, 0)));
        assertEquals(200, level1.checkRegistoryFile(image(2000L, 0)));

        NVImageStruct other = image(1000L, 0);
        other.setImageWidth(201);
        assertEquals(-1, level1.checkRegistoryFile(other));
    }
}
