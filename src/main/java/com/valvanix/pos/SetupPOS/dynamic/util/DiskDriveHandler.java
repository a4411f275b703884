/*
 * Reads free disk space by running a system command and lists drives in UI choices. On Linux, df
 * output is parsed; on other systems, the output of cmd.exe dir is parsed and then formatted from
 * bytes into KB, MB or GB. setEJDiskDrive builds an "ElectronicJournal" path from the chosen
 * drive. displayFreeDiskSpace later takes that path apart again, cutting it at
 * "/ElectronicJournal/" on Linux or keeping the first character otherwise. Each entry point
 * branches on an exact os.name match with "Linux", and each process run is ended through
 * closeProcess.
 */
package com.valvanix.pos.SetupPOS.dynamic.util;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.UIFactory;
import com.valvanix.pos.SetupPOS.dynamic.data.Param;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIChoice;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIString;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileSystemView;

import org.xml.sax.helpers.AttributesImpl;

/**
 *  UI helpers for listing disk drives and showing their free space.
 */
public class DiskDriveHandler
{

  /**
   * This method gets the disk space using the df command.
   * The system call is as follows.
   * Runtime.exec("df <DIR> -h");
   */
  public static String getSpaceU(String dir) throws IOException{
    String space = null;
    // With -h, df prints human-readable sizes such as "15G", not byte counts.
    String dfcmd[] = {"df", dir, "-h"};
    Process process = Runtime.getRuntime().exec(dfcmd);
    try {
      InputStream inputstream = null;
      inputstream = process.getInputStream();
      BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));

      String line = null;
      while ((line = bufferedreader.readLine()) != null) {
        // Lowercased so the header test can match "use%" regardless of the case df prints it in.
        line = line.toLowerCase();
        // Stop at the first line with a percentage that is not the header (Use%)
        int pos = line.indexOf("%");
        if (pos != -1 ) {
          line = line.trim();
          pos = line.indexOf("use%");
          if (pos == -1) {
            break;
          }
        }
      }
      // The line kept is the first non-header line that contains a percent sign, that is, the
      // filesystem's data row.
      line = line.trim();
      StringTokenizer st = new StringTokenizer(line, " ");
      // Worked example: "/dev/sda1 20g 5g 15g 25% /" has 6 tokens. Three are skipped before the
      // remaining count drops to 3, so the fourth token, "15g", the available column, is returned
      // as "15G".
      if (st.countTokens() >= 4) {
        // The remaining token count shrinks while skipping
        for (int i = 0; i < st.countTokens() - 1; ++i) {
          st.nextToken();
        }
        space = st.nextToken();
        space = space.trim();
      }

    } catch (Exception e) {
    } finally {
      // Runs whether parsing succeeded or threw, so the df process is always released.
      closeProcess(process);
    }
    // Undoes the earlier lowercasing of the size suffix.
    return space == null ? null : space.toUpperCase();
  }

  /**
   * Shows the free space of the drive given by the first UI string
   * in the second UI string.
   */
  public void displayFreeDiskSpace(Param[] param) {
    UIString UISrcDrive = null;
    UIString UIFreeSpace = null;
    try {
      // Position decides the role: the first ID is the drive path field and the second is the
      // field that receives the result.
      for (int i = 0; i < param.length; ++i) {
        switch(param[i].getType()) {
          case Param.PARAM_TYPE_ID :
            if (param[i].getUIObject() instanceof UIString) {
              if (i == 0) {
                UISrcDrive = (UIString)param[i].getUIObject();
              } else if (i == 1) {
                UIFreeSpace = (UIString)param[i].getUIObject();
              } else {
                Log.warn("Invalid number of parameters.");
              }
            } else {
              Log.warn("Invalid parameter type.");
            }
            break;
          default:
            Log.warn("Invalid parameter type.");
            break;
        }
      }

      String freespace;
      String os = System.getProperty("os.name");
      String SrcDrive = UISrcDrive.getCurrentValue();
      if (os.equals("Linux")) {
        // Worked example: "/media/disk/ElectronicJournal/" is cut to "/media/disk", the path df is
        // asked about.
        freespace = getSpaceU(SrcDrive.substring(0, SrcDrive.indexOf("/ElectronicJournal/")));
      } else {
        // Only the drive letter is kept, for example "C", and the raw byte count is formatted by
        // ToString.
        freespace = ToString(getSpaceW(SrcDrive.substring(0, 1)));
      }
      UIFreeSpace.set(freespace);
    } catch(SetupPOSException e) {
      Log.warn(e);
    } catch(Exception e) {
      Log.warn("Could not determine free disk space: " + e);
    }
  }

  /**
   * This method gets the disk space using the DOS prompt's dir command.
   * The system call is as follows.
   * Runtime.exec("cmd.exe /C dir /-c <DIR>:");
   */
  public static String getSpaceW(String dir) throws IOException{
    String lastLine = null;
    // "/-c" makes dir print byte counts without thousands separators, so the number can be parsed
    // directly.
    String cmdcmd[] = {"cmd.exe", "/C", "dir /-c", dir + ":"};
    Process process = Runtime.getRuntime().exec(cmdcmd);
    String space = null;
    try {
      InputStream inputstream = null;
      inputstream = process.getInputStream();
      BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
      String line = bufferedreader.readLine();

      while (line != null) {
        line = line.toLowerCase();
        int pos = line.lastIndexOf("bytes free");
        if (pos != -1) {
          line = line.trim();
          // Worked example: "2 dir(s)  123456 bytes free" becomes "2 dir(s)  123456 ". Every token
          // after "dir(s)" is then concatenated, including empty ones from repeated spaces, so the
          // result is "123456".
          line = line.substring(0, line.indexOf("bytes free"));
          String array[] = line.split(" ");
          int index = 0;
          String tmpspace = " ";
          for (int i = 0; i < array.length; ++i) {
            if (array[i].equals("dir(s)")) {
              index = 1;
            }
            if (index == 1 && i+1 < array.length) {
              tmpspace += array[i+1];
            }
          }
          space = tmpspace.trim();
          break;
        }
        // Holds the lowercased previous line for the fallback below.
        lastLine = line;
        line = bufferedreader.readLine();
      }

      // No "bytes free" line: take the second to last token of the last line
      if (space == null) {
        String tmpspace = null;
        lastLine = lastLine.trim();
        StringTokenizer st = new StringTokenizer(lastLine, " ");
        int max = st.countTokens();
        // The loop stops one token early, so the value kept is the second-to-last token of the
        // last line read.
        for(int i = 0; i < max - 1; ++i){
          tmpspace = st.nextToken();
          tmpspace = tmpspace.trim();
        }
        space = tmpspace;
      }
    } catch (Exception e) {
    } finally {
      closeProcess(process);
    }
    return space;
  }

  /**
   * Closes the streams of a finished system call and ends the process.
   */
  private static void closeProcess(Process process) {
    // The streams are closed first, and destroy sits in finally so that it runs even when a close
    // throws.
    try {
      process.getOutputStream().close();
      process.getInputStream().close();
      process.getErrorStream().close();
    } catch (IOException e) {
    } finally {
      process.destroy();
    }
  }

  /**
   * Converts a byte count using 1024 per unit; below 100 of a unit it shows one decimal. Example:
   * 5368709120 bytes gives 5242880 KB, then 5120 MB, then 5 GB, which prints as "5.0 GB".
   * Unparsable input stays -1 and prints as "-1 bytes".
   */
  private String ToString(String space){
    long spaceByte = -1;
    try {
      spaceByte = Long.parseLong(space);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    if (spaceByte > 1024) {
      long spaceKBTmp = spaceByte / 1024;
      if (spaceKBTmp > 1024) {
        long spaceMBTmp = spaceKBTmp / 1024;
        if (spaceMBTmp > 1024) {
          long spaceGBTmp = spaceMBTmp / 1024;
          if (spaceGBTmp < 100) {
            // Rounds the truncated MB count divided by 1024 to one decimal, half up.
            double tmpSpace = new BigDecimal(spaceMBTmp / 1024.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return tmpSpace + " GB";
          }
          return spaceGBTmp + " GB";
        }
        if (spaceMBTmp < 100) {
          double tmpSpace = new BigDecimal(spaceKBTmp / 1024.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
          return tmpSpace + " MB";
        }
        return spaceMBTmp + " MB";
      }
      if (spaceKBTmp < 100) {
        // Unrounded: 2048 bytes gives "2.0 KB".
        return spaceByte / 1024.0 + " KB";
      }
      return spaceKBTmp + " KB";
    }
    return spaceByte + " bytes";
  }

  /**
   * Get the Drive Path of Physical Drives.
   */
  public void getDiskDrives(Param[] param) {
    UIChoice drive = null;
    try {
      for (int i = 0; i<param.length; ++i) {
        switch(param[i].getType()) {
          case Param.PARAM_TYPE_ID :
            if (param[i].getUIObject() instanceof UIChoice) {
              // A later UIChoice parameter replaces an earlier one.
              drive = (UIChoice)param[i].getUIObject();
            } else {
              Log.warn("Invalid parameter type.");
            }
            break;
          default:
            Log.warn("Invalid parameter type.");
            break;
        }
      }
      if (drive != null) {
        File[] roots = null;
	String letter = null;
        String os = null;
        try {
          os = System.getProperty("os.name");
        } catch(Exception e) {
        }

        if (os.equals("Linux")) {
          /* Create list of possible drive labels */
          File[] listRoots = null;
          // Linux candidates: the home directory always, and "/media/disk" only if it is found
          // under the first root's "/media" directory below.
          String[] strLabels = {FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath(), null};

	  listRoots = File.listRoots();
          File[] roots2 = listRoots[0].listFiles();

	  for (int i = 0; i < roots2.length; ++i) {
	    if (roots2[i].toString().equals("/media")) {
	      File[] media = roots2[i].listFiles();
	      for (int i2 = 0; i2 < media.length; ++i2) {
	        if (media[i2].toString().equals("/media/disk")){
		  strLabels[1] = "/media/disk";
	        }
	      }
	    }
	  }

          for (int i = 0; i < strLabels.length; ++i) {
            if (strLabels[i] != null) {
              /* Create entry for new valid disk drive */
              Element item=UIFactory.getElement("item");

              // One attribute at index 0 is renamed and revalued before each setAttributes call,
              // so each call receives a single name/value pair; the order of these steps decides
              // which pair each element gets.
              AttributesImpl attr = new AttributesImpl();
              attr.addAttribute("","","","value",strLabels[i]);
              attr.setQName(0,"value");
              item.setAttributes(attr);

              // Each drive gets one label per language, en_EN and ja_JP, both showing the same
              // path text.
              Element label=UIFactory.getElement("label");
              attr.setQName(0,"lang");
              attr.setValue(0,"en_EN");
              label.setAttributes(attr);
              attr.setQName(0,"value");
              attr.setValue(0,strLabels[i]);
              label.setAttributes(attr);
              item.add(label);


              label=UIFactory.getElement("label");
              attr.setQName(0,"lang");
              attr.setValue(0,"ja_JP");
              label.setAttributes(attr);
              attr.setQName(0,"value");
              attr.setValue(0,strLabels[i]);
              label.setAttributes(attr);
              item.add(label);
              drive.add(item);
            }
          }
        }
        else {
          roots = File.listRoots();
          for (int i = 0; i < roots.length; ++i) {
            letter = roots[i].getAbsolutePath();
            // Keeps only the drive letter, the form setEJDiskDrive and getSpaceW expect.
            letter = letter.substring(0, 1);

            boolean bValid = true;
            // Floppy drives are excluded. Every other root is kept only if canWrite succeeds, and
            // both os branches apply the same check.
            if (FileSystemView.getFileSystemView().isFloppyDrive(roots[i])) {
              bValid = false;
            } else {
              /* Skip drives that cannot be written to */
              if (os.indexOf("Windows 2000")!=-1) {
                try {
                  if (!roots[i].canWrite()) {
                    bValid = false;
                  }
                } catch(SecurityException e) {
                  bValid = false;
                }
              }
              else {
                try {
                  if (!roots[i].canWrite()) {
                    bValid = false;
                  }
                } catch(SecurityException e) {
                  bValid = false;
                }
              }
            }


            if (bValid) {
              /* Create entry for new valid disk drive */
              Element item=UIFactory.getElement("item");

              AttributesImpl attr = new AttributesImpl();
              attr.addAttribute("","","","value",letter);
              attr.setQName(0,"value");
              item.setAttributes(attr);

              Element label=UIFactory.getElement("label");
              attr.setQName(0,"lang");
              attr.setValue(0,"en_EN");
              label.setAttributes(attr);
              attr.setQName(0,"value");
              attr.setValue(0,letter);
              label.setAttributes(attr);
              item.add(label);

              label=UIFactory.getElement("label");
              attr.setQName(0,"lang");
              attr.setValue(0,"ja_JP");
              label.setAttributes(attr);
              attr.setQName(0,"value");
              attr.setValue(0,letter);
              label.setAttributes(attr);
              item.add(label);

              drive.add(item);
            }


          }
        }
      }

    }
    catch(SetupPOSException e) {
      Log.warn(e);
    } catch(Exception e) {
    }
  }


  public void setEJDiskDrive(Param[] param) {
    UIChoice drive = null;
    UIString field = null;
    try {
      for (int i = 0; i<param.length; ++i) {
        switch(param[i].getType()) {
          case Param.PARAM_TYPE_ID :
            if (param[i].getUIObject() instanceof UIString) {
              field = (UIString)param[i].getUIObject();
            } else if (param[i].getUIObject() instanceof UIChoice) {
              drive = (UIChoice)param[i].getUIObject();
            } else {
              Log.warn("Invalid parameter type.");
            }
            break;
          default:
            Log.warn("Invalid parameter type.");
            break;
        }
      }

      // Both a target field and a choice are required; otherwise nothing is changed.
      if ((drive == null) || (field == null)) return;

      String drivePath = drive.getSelectedItem().getValue();

      // "(Select)" is the placeholder choice; picking it leaves the field unchanged.
      if (!drivePath.equals("(Select)")) {
        String os = null;
        try {
          os = System.getProperty("os.name");
        } catch(Exception e) {
        }

        if (os.equals("Linux")) {
          field.set(drivePath + "/ElectronicJournal/");
        }
        else {
          // Worked example: "D" becomes "D:\ElectronicJournal\". Its first character is what
          // displayFreeDiskSpace passes to getSpaceW.
          field.set(drivePath + ":\\" + "ElectronicJournal\\");
        }
      }
      else {
        return;
      }
    }
    catch(SetupPOSException e) {
      Log.warn(e);
    }
  }
}
