package com.valvanix.upos.pntr.cmd;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

public class CommonCharacterCode {

    protected String m_strCodePage;
    protected String m_strInternationalChar;

    public CommonCharacterCode() {
        super();
        m_strCodePage = "";
        m_strInternationalChar = "";

    }


    public void setCommandCodepage( String codepage ) throws IllegalParameterException {

        if ( codepage == null )
            codepage = "";

        m_strCodePage = "";
        if( codepage.equals("") ||
        	codepage.equals("\u001bt")) {

            m_strCodePage = codepage;

            return;
        }

        throw new IllegalParameterException( -1, "Illegal value was set in setCommandCodepage." );
    }

    /* Builds the code page selection command, with the international character set and optional extra command. */
    public byte[] getCommandCodepage( int value, boolean bIsS34 , boolean bIsEAS ) {

        byte[] orgData = new byte[0];
        ByteArray data = new ByteArray();

        if( m_strCodePage.equals("\u001bt") ) {
            int codepage = 0;
            int internationalChar = 0;
            int internationalNum = 0;
            String command_d = "";
            String command_d_s50 = "\u001cC\u0000\u001c.";
            String command_s50 = "\u001cC\u0001";
            String command_s34 = "\u001c&";

            switch ( value ) {
                case 437:
                case 998:
                    codepage = 0x00;
                    internationalChar = 0x00;
                    internationalNum = 0x00;
                    command_d = command_d_s50;
                    break;
                case 850:
                    codepage = 0x02;
                    internationalChar = 0x00;
                    internationalNum = 0x00;
                    command_d = command_d_s50;
                    break;
                case 858:
                    codepage = 0x13;
                    internationalChar = 0x00;
                    internationalNum = 0x00;
                    command_d = command_d_s50;
                    break;
                case 860:
                    codepage = 0x03;
                    internationalChar = 0x00;
                    internationalNum = 0x00;
                    command_d = command_d_s50;
                    break;
                case 863:
                    codepage = 0x04;
                    internationalChar = 0x00;
                    internationalNum = 0x01;
                    command_d = command_d_s50;
                    break;
                case 865:
                    codepage = 0x05;
                    internationalChar = 0x00;
                    internationalNum = 0x09;
                    command_d = command_d_s50;
                    break;
                case 866:
                    codepage = 0x11;
                    internationalChar = 0x00;
                    internationalNum = 0x00;
                    command_d = command_d_s50;
                    break;
                case 874:
                    break;
                case 852:
                    codepage = 0x12;
                    internationalChar = 0x00;
                    internationalNum = 0x00;
                    command_d = command_d_s50;
                    break;
                case 932:
                    codepage = 0x01;
                    internationalChar = 0x08;
                    internationalNum = 0x08;
                    command_d = command_s50;
                    break;
                case 936:
                    codepage = 0x00;
                    internationalChar = 0x00;
                    internationalNum = 0x0f;
                    command_d = command_s34;
                    break;
                case 949:
                    codepage = 0x00;
                    internationalChar = 0x00;
                    internationalNum = 0x0d;
                    command_d = command_s34;
                    break;
                case 1252:
                case 999:
                    codepage = 0x10;
                    internationalChar = 0x00;
                    internationalNum = 0x00;
                    command_d = command_d_s50;
                    break;
                case 255:
                    codepage = 0xFF;
                    internationalChar = 0x00;
                    internationalNum = 0x00;
                    command_d = command_d_s50;
                    break;
                case 254:
                    codepage = 0xFE;
                    internationalChar = 0x00;
                    internationalNum = 0x00;
                    command_d = command_d_s50;
                    break;
                case 950:
                    codepage = 0x00;
                    internationalChar = 0x00;
                    internationalNum = 0x00;
                    command_d = command_s34;
                    break;
                default:
                    return orgData;
            }
            data.append( "\u001bt" );
            data.append( (byte)codepage );
            if ( bIsEAS ){
                internationalChar = internationalNum;
            }

            data.append( getCommandInternationalChar( internationalChar ) );

            if( bIsS34 ){
                data.append( command_d );
            }

            orgData = data.getBytes();
        }

        return orgData;
    }

    public void setCommandInternationalChar( String internationalChar ) throws IllegalParameterException {

        if ( internationalChar == null )
            internationalChar = "";

        m_strInternationalChar = "";
        if( internationalChar.equals("") ||
        	internationalChar.equals("\u001bR") ) {

            m_strInternationalChar = internationalChar;

            return;
        }

        throw new IllegalParameterException( -1, "Illegal value was set in setCommandInternationalChar." );
    }

    public byte[] getCommandInternationalChar( int value ) {

        byte[] orgData = new byte[0];
        ByteArray data = new ByteArray();

        if( m_strInternationalChar.equals("\u001bR") ) {

            data.append( m_strInternationalChar );
            data.append( value );

            orgData = data.getBytes();
        }

        return orgData;
    }


}
