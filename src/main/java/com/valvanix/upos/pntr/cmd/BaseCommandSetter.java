package com.valvanix.upos.pntr.cmd;

import com.valvanix.uposcommon.IllegalParameterException;

/**
 * This interface is used to set all commands and gets command and device settings.
 */
public interface BaseCommandSetter extends BaseCommandCreator {

    /**
     * Set logo string data.
     * @param logoKind logo kind.
     * @param logo data.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setLogo( int logoKind, String logo ) throws IllegalParameterException;

    /**
     * Set print buffer data command.
     *
     * @param command Print buffer data command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPrintLF( String command ) throws IllegalParameterException;

    /**
     * Set select printer command.
     *
     * @param command Select printer command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSelectPrinter( String command ) throws IllegalParameterException;

    /**
     * Set clear error command.
     *
     * @param command clear error command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandClearError( String command ) throws IllegalParameterException;

    /**
     * Set get status real time command.
     *
     * @param command get status real time command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandGetStatusRealTime( String command ) throws IllegalParameterException;

    /**
     * Set panel switch command.
     *
     * @param command panel switch command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPanelSwitch( String command ) throws IllegalParameterException;

    /**
     * Set clear data command.
     *
     * @param command clear data command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandClearData( String command ) throws IllegalParameterException;

    /**
     * Set vertical feed command.
     *
     * @param command vertical feed command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandUnitFeed( String command ) throws IllegalParameterException;

    /**
     * Set select setting sheet command.
     *
     * @param command select setting sheet command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSelectSettingSheet( String command ) throws IllegalParameterException;

    /**
     * Set select active sheet command.
     *
     * @param command select active sheet command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSelectActiveSheet( String command ) throws IllegalParameterException;

    /**
     * Set cutter command.
     *
     * @param command cutter command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandCutter( String command ) throws IllegalParameterException;

    /**
     * Set mark feed command.
     *
     * @param command mark feed command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandMarkFeed( String command ) throws IllegalParameterException;

    /**
     * Set slip remove command.
     *
     * @param command slip remove command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipRemove( String command ) throws IllegalParameterException;

    /**
     * Set slip release command.
     *
     * @param command slip release command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipRelease( String command ) throws IllegalParameterException;

    /**
     * Set slip side command.
     *
     * @param command slip side command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipSide( String command ) throws IllegalParameterException;

    /**
     * Set slip check TOF command.
     *
     * @param command slip check TOF command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipCheckCanTOF( String command ) throws IllegalParameterException;

    /**
     * Set slip TOF command.
     *
     * @param command slip TOF command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipTOF( String command ) throws IllegalParameterException;

    /**
     * Set slip LED command.
     *
     * @param command slip LED command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipLED( String command ) throws IllegalParameterException;

    /**
     * Set slip cancel insertion command.
     *
     * @param command slip cancel insertion command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipCancelInsertion( String command ) throws IllegalParameterException;

    /**
     * Set slip remain command.
     *
     * @param command slip remain command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipRemain( String command ) throws IllegalParameterException;

    /**
     * Set slip begin insertion command.
     *
     * @param command slip begin insertion command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipBeginInsertion( String command ) throws IllegalParameterException;

    /**
     * Set slip end insertion command.
     *
     * @param command slip end insertion command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipEndInsertion( String command ) throws IllegalParameterException;

    /**
     * Set slip reverse eject command.
     *
     * @param command slip reverse eject command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipReverseEject( String command ) throws IllegalParameterException;

    /**
     * Set position command.
     *
     * @param type    set position type.
     * @param command position command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPosition( int type, String command ) throws IllegalParameterException;

    /**
     * Set page mode begin command.
     *
     * @param command page mode begin command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPageBegin( String command ) throws IllegalParameterException;

    /**
     * Set page mode command.
     *
     * @param type    set page mode type.
     * @param command page mode command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPageModeBegin( int type, String command ) throws IllegalParameterException;

    /**
     * Set page mode clear command.
     *
     * @param command page mode clear command
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPageModeClear( String command ) throws IllegalParameterException;

    /**
     * Set page mode print direction command.
     *
     * @param command page mode print direction command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPageModePrintDirection( String command ) throws IllegalParameterException;

    /**
     * Set page mode print area command.
     *
     * @param command page mode print area command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPageModePrintArea( String command ) throws IllegalParameterException;

    /**
     * Set page mode print command.
     *
     * @param command page mode print command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPagePrint( String command ) throws IllegalParameterException;

    /**
     * Set page mode upside down command.
     *
     * @param command page mode upside down command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandUpsideDown( String command ) throws IllegalParameterException;

    /**
     * Set page mode cancel command.
     *
     * @param command page mode cancel command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPageCancel( String command ) throws IllegalParameterException;

    /**
     * Set page mode printable area command.
     *
     * @param command page mode printable area command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPagePrintableAreaSize( String command ) throws IllegalParameterException;

    /**
     * Set counter format command.
     *
     * @param command counter format command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandCounterFormat( String command ) throws IllegalParameterException;

    /**
     * Set counter mode command.
     *
     * @param command counter mode command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandCounterMode( String command ) throws IllegalParameterException;

    /**
     * Set counter print command.
     *
     * @param command counter print command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandCounterPrint( String command ) throws IllegalParameterException;

    /**
     * Set counter value command.
     *
     * @param command counter value command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandCounterValue( String command ) throws IllegalParameterException;

    /**
     * Set get maintenance command.
     *
     * @param command get maintenance command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandGetMaintenance( String command ) throws IllegalParameterException;

    /**
     * Set reset maintenance command.
     *
     * @param command reset maintenance command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandResetMaintenance( String command ) throws IllegalParameterException;

    /**
     * Set alignment command.
     *
     * @param command alignment command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandAlignment( String command ) throws IllegalParameterException;

    /**
     * Set left margin command.
     *
     * @param command left margin command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandLeftMargin( String command ) throws IllegalParameterException;

    /**
     * Set print two command.
     *
     * @param command print two command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPrintTwo( String command ) throws IllegalParameterException;

    /**
     * Set condense command.
     *
     * @param command condense command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandCondense( String command ) throws IllegalParameterException;

    /**
     * Set set-LF command.
     *
     * @param command set-LF command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSetLF( String command ) throws IllegalParameterException;

    /**
     * Set reverse feed command.
     *
     * @param command reverse feed command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandReverseFeed( String command ) throws IllegalParameterException;

    /**
     * Set unit reverse feed command.
     *
     * @param command unit reverse feed command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandUnitReverseFeed( String command ) throws IllegalParameterException;

    /**
     * Set bold command.
     *
     * @param command bold command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandBold( String command ) throws IllegalParameterException;

    /**
     * Set font command.
     *
     * @param command font command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandFont( String command ) throws IllegalParameterException;

    /**
     * Set kanji font command.
     *
     * @param command kanji font command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandKanjiFont( String command ) throws IllegalParameterException;

    /**
     * Set font type command.
     *
     * @param command font type command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandFontType( String command ) throws IllegalParameterException;

    /**
     * Set under line command.
     *
     * @param command under line command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandUnderline( String command ) throws IllegalParameterException;

    /**
     * Set kanji under line command.
     *
     * @param command kanji under line command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandKanjiUnderline( String command ) throws IllegalParameterException;

    /**
     * Set font size command.
     *
     * @param command font size command
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandFontSize( String command ) throws IllegalParameterException;

    /**
     * Set reverse video command.
     *
     * @param command reverse video command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandReverseVideo( String command ) throws IllegalParameterException;

    /**
     * Set color command.
     *
     * @param command color command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandColor( String command ) throws IllegalParameterException;

    /**
     * Set full-color command.
     *
     * @param command full-color command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandFullColor( String command ) throws IllegalParameterException;

    /**
     * Set select print sheet command.
     *
     * @param command select print sheet command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSelectPrintSheet( String command ) throws IllegalParameterException;

    /**
     * Set stamp command.
     *
     * @param command stamp command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandStamp( String command ) throws IllegalParameterException;

    /**
     * Set quality command.
     *
     * @param command quality command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandQuality( String command ) throws IllegalParameterException;

    /**
     * Set code page command.
     *
     * @param command code page command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandCodepage( String command ) throws IllegalParameterException;

    /**
     * Set international character command.
     *
     * @param command international character command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandInternationalChar( String command ) throws IllegalParameterException;

    /**
     * Set line head command.
     *
     * @param command line head command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandLineHead( String command ) throws IllegalParameterException;

    /**
     * Set print flash bitmap command.
     *
     * @param command print flash bitmap command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPrintFlashBitmap( String command ) throws IllegalParameterException;

    /**
     * Set slip clamp time command.
     *
     * @param command slip clamp time command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandSlipClampTime( String command ) throws IllegalParameterException;

    /**
     * Set cutter command of function B (feed and cut).
     *
     * @param command cutter command of function B.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandCutterFuncB( String command ) throws IllegalParameterException;

    /**
     * Set print color flash bitmap command.
     *
     * @param command print color flash bitmap command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setCommandPrintFlashBitmapColor( String command ) throws IllegalParameterException;

    /**
     * Set sound melody command.
     *
     * @param command sound melody command.
     * @throws IllegalParameterException error which illegal value is set.
     */
    void setSoundMelodyCommand( String command ) throws IllegalParameterException;

}
