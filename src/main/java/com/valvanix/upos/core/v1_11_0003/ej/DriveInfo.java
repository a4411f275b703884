/*
 * Static helpers that find the journal medium's volume prefix and free space, a file's size, and
 * whether a folder exists. The branch is chosen by the os.name system property. On Linux the part
 * of the path before "/ElectronicJournal/" is used and free space comes from parsing the output of
 * df -k. Elsewhere the drive letter is used and free space comes from parsing the output of
 * cmd.exe dir /-c. Each external command is run, its output parsed, and the process closed in a
 * finally block through closeProcess.
 */
package com.valvanix.upos.core.v1_11_0003.ej;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * コマンドを実行するクラス。
 */
public class DriveInfo
{
	public static String getVolumeLabel(String drivePath)
	{
		String osName = null;
		try
		{
			osName = System.getProperty("os.name");
		}
		catch(Exception e)
		{
		}

		// On Linux the path must contain "/ElectronicJournal/": for
		// "/mnt/usb/ElectronicJournal/data" the result is "/mnt/usb". If the marker is absent,
		// indexOf gives -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
		if (osName.equals("Linux"))
		{
			int pos = drivePath.indexOf("/ElectronicJournal/");
			return drivePath.substring(0,pos);
		}
		// Elsewhere the first three characters are returned, for example C:\ from
		// C:\ElectronicJournal\data.
		return drivePath.substring(0,3);
	}

	public static long getAvailableFreeSpace(String a_strMediumPath)
	{
		try {
			String osName = null;
			try
			{
				osName = System.getProperty("os.name");
			}
			catch(Exception e)
			{
			}

			if (osName.equals("Linux"))
			{
				int pos = a_strMediumPath.indexOf("/ElectronicJournal/");
				String strSize = getSpaceU(a_strMediumPath.substring(0,pos));
				// df -k reports 1024-byte blocks, so the value is multiplied by 1024 to give
				// bytes. Any failure, including a missing marker or a null parse result, ends in
				// the catch below and returns 0.
				return Long.parseLong(strSize) * 1024L;
			}
			else
			{
				// Only the drive letter is passed, such as "C" from "C:\ElectronicJournal", and
				// dir already reports bytes, so no scaling is applied.
				String strSize = getSpaceW(a_strMediumPath.substring(0,1));
				return Long.parseLong(strSize);
			}
		}
		catch(Exception e){
			return 0;
		}
	}

	public static long getFileSize(String a_strFilePath)
	{
		return new File(a_strFilePath).length();
	}

	public static boolean isReady(String a_strMediumPath)
	{
		File objFolder = new File(a_strMediumPath);
		if(objFolder.isDirectory() && objFolder.exists())
		{
			return true;
		}
		else
		{
			return false;
		}
	}


/**
 * 指定のドライブの空き容量の情報を取得する。
 *
 */
	private static String getSpaceU(String drivePath) throws IOException {

		String[] cmd ={
			"df",
			drivePath,
			"-k"
			};

		Runtime rt = Runtime.getRuntime();
		Process p = rt.exec(cmd);
		String ret = null;
		try {
			java.io.InputStream is = null;
			is = p.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			String strTemp = null;

			int iCount = 0;
			// Two reads leave strTemp on the second line of df output, the first line after the
			// header.
			for(iCount = 0; iCount < 2; iCount++)	// 最後の1行を抽出
			{
				strTemp = br.readLine();
			}
			strTemp = strTemp.trim();

			StringTokenizer st = new StringTokenizer(strTemp, " ");

			if (st.countTokens() >= 4)
			{
				// countTokens shrinks as tokens are consumed, so the bound moves: with six tokens,
				// three are skipped and the fourth, the Available column of df -k, is returned.
				for(int ia = 0 ; ia < st.countTokens()-1 ; ia++)
				{
					st.nextToken();
				}
				ret=st.nextToken();
				ret = ret.trim();

			}


		} catch (Exception e) {
			return ret;
		} finally {
			closeProcess(p);
		}

		return ret;
	}


	/**
	 * 指定したドライブの空き容量を取得します。
	 * @param	a_DrivePath	ドライブの名前を指定して下さい。
	 * @return String 空き容量
	 */
	private static String getSpaceW(String a_DrivePath)	throws IOException
	{
		String ret;
		Process objProcess = null;

	    String[] strArrayCommand = {"cmd.exe", "/C", "dir /-c", a_DrivePath + ":"};

		objProcess = Runtime.getRuntime().exec(strArrayCommand);

		try
		{
			java.io.InputStream objIsInputStream = null;

			// 標準出力ストリームを取得
			objIsInputStream = objProcess.getInputStream();

			// ファイル一覧を読み込む
			BufferedReader objBrBufferedReader = new BufferedReader(new InputStreamReader(objIsInputStream));

			for (String strLine = objBrBufferedReader.readLine(); strLine != null; strLine = objBrBufferedReader.readLine())
			{
				strLine = strLine.toLowerCase();

				if (strLine.lastIndexOf("bytes free") != -1)
				{
					strLine = strLine.trim();
					strLine = strLine.substring(0, strLine.indexOf("bytes free"));
					// Example: "  3 Dir(s)  123456789 bytes free" becomes "3 dir(s)  123456789 "
					// and splits into "3", "dir(s)", "", "123456789". Every token after dir(s) is
					// appended, empty ones included, giving "123456789" after trim.
					String strArrayToken[] = strLine.split(" ");
					boolean bCapacityUnit = false;
					ret = " ";
					for (int iIndex = 0; iIndex < strArrayToken.length; iIndex++)
					{
						if (strArrayToken[iIndex].equals("dir(s)"))
						{
							bCapacityUnit = true;
						}

						if (bCapacityUnit && iIndex + 1 < strArrayToken.length)
						{
							ret += strArrayToken[iIndex + 1];
						}
					}

					// 末尾にあるスペースを削除
					ret = ret.trim();
					return ret;
				}
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			closeProcess(objProcess);
		}

		// Reached when no line contains "bytes free" or parsing fails; parseLong in the caller
		// then throws and the caller returns 0.
		return null;

	}

	private static void closeProcess(Process p)
	{
		try { p.getInputStream().close(); } catch (IOException e) { }
		try { p.getOutputStream().close(); } catch (IOException e) { }
		try { p.getErrorStream().close(); } catch (IOException e) { }
		p.destroy();
	}
}
