package com.valvanix.upos.pntr.cmd;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;

import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;

import java.awt.Rectangle;

/**
 * This class is used to create the command string according to device specification.
 */
public interface BaseCommandCreator {

    /**
     * Set device capability
     * @param deviceCapability device capability.
     */
    void setDeviceCapability( DeviceCapabilityStruct deviceCapability );

    /**
     * Set appended command.
     * When commands are appended to specific printer setting, this method is used.
     * This methods creates appended command. The returned command should be appended to setting buffer.
     * @param lineNo line number where appended command is sent.
     * @param printerSetting printer setting which appended command is appended.
     * @return appended command.
     */
    byte[] getAppendedCommand( long lineNo, BasePrinterSetting printerSetting );

    /**
     * Get logo string data.
     * @param kind logo kind.
     * @return logo string data.
     */
    String getLogo( int kind );

    /**
     * Get print buffer data command.
     * @param number number of print
     * @return command which is created
     */
    byte[] getCommandPrintLF( int number );

    /**
     * Get vertical feed command.
     * @param feedUnit vertical feed unit.
     * @return command which is created
     */
    byte[] getCommandUnitFeed( int feedUnit );

    /**
     * Get select printer command.
     * @return command which is created
     */
    byte[] getCommandSelectPrinter();

    /**
     * Get clear error command.
     * @return command which is created
     */
    byte[] getCommandClearError();

    /**
     * Get status real time command.
     * @param station Station.
     * @return command which is created
     */
    byte[] getCommandGetStatusRealTime( int station );

    /**
     * Get panel switch command.
     * @param enable whether panel switch is enables
     * @return command which is created
     */
    byte[] getCommandPanelSwitch( boolean enable );

    /**
     * Get clear data command.
     * @return command which is created
     */
    byte[] getCommandClearData();

    /**
     * Get select setting sheet command.
     * @param sheet sheet type
     * @return command which is created
     */
    byte[] getCommandSelectSettingSheet( int sheet );

    /**
     * Get select active sheet command.
     * @param sheet    sheet type
     * @return command which is created
     */
    byte[] getCommandSelectActiveSheet( int sheet );

    /**
     * Get cutter command.
     * @param paperCutting paper cutting type.
     * @return command which is created
     */
    byte[] getCommandCutter( int paperCutting );

    /**
     * Get mark feed command.
     * @param markFeedType mark feed type.
     * @return command which is created
     */
    byte[] getCommandMarkFeed( int markFeedType );

    /**
     * Get quality command.
     * @param quality quality type.
     * @param phase motor phase type.
     * @return command which is created
     */
    byte[] getCommandQuality( int quality, int phase );

    /**
     * Get stamp command.
     * @return command which is created
     */
    byte[] getCommandStamp();

    /**
     * Get bold command.
     * @param station station.
     * @param bold    bold flag.
     * @param width    character width.
     * @param height   character height.
     * @param weight   character weight.
     * @param unit     character unit.
     * @return command which is created
     */
    byte[] getCommandBold( int station, boolean bold, int width, int height, int weight, int unit );

    /**
     * Get reverse video command.
     * @param reverseVideo   reverse-video flag.
     * @param dynamicCommand dynamic command flag.
     * @return command which is created
     */
    byte[] getCommandReverseVideo( boolean reverseVideo, int dynamicCommand );

    /**
     * Get text alignment command.
     * @param textAlignment   text alignment.
     * @param dynamicCommand dynamic command flag.
     * @return command which is created
     */
    byte[] getCommandAlignment( int textAlignment, int dynamicCommand );

    /**
     * Get font command.
     * @param station station.
     * @param font    font flag.
     * @param width    character width.
     * @param height   character height.
     * @param weight   character weight.
     * @param unit     character unit.
     * @return command which is created
     */
    byte[] getCommandFont( int station, boolean font, int width, int height, int weight, int unit );

    /**
     * Get under line command.
     * @param station station.
     * @param underline   underline flag.
     * @param width    character width.
     * @param height   character height.
     * @param weight   character weight.
     * @param unit     character unit.
     * @return command which is created
     */
    byte[] getCommandUnderline( int station, boolean underline, int width, int height, int weight, int unit );

    /**
     * Get font size command.
     * @param station station.
     * @param font    font flag.
     * @param size    character size.
     * @param zoom    character zoom.
     * @param height  character height.
     * @param weight  character weight.
     * @return command which is created
     */
    byte[] getCommandFontSize( int station, boolean font, int size, int zoom, int height, int weight );

    /**
     * Get left margin command.
     * @param leftMargin left margin.
     * @param dynamicCommand dynamic command flag.
     * @return command which is created
     */
    byte[] getCommandLeftMargin( int leftMargin, int dynamicCommand );

    /**
     * Get upside down command.
     * @param upsideDown upside-down flag.
     * @return command which is created
     */
    byte[] getCommandUpsideDown( boolean upsideDown );

    /**
     * Get reverse feed command.
     * @param reverseFeed reverse feed.
     * @return command which is created
     */
    byte[] getCommandReverseFeed( int reverseFeed );

    /**
     * Get color command.
     * @param color color.
     * @param dynamicCommand dynamic command flag.
     * @return command which is created
     */
    byte[] getCommandColor( int color, int dynamicCommand );

    /**
     * Get font type command.
     * @param font      font.
     * @param dynamicCommand dynamic command flag.
     * @return command which is created
     */
    byte[] getCommandFontType( int font, int dynamicCommand );

    /**
     * Get slip remove command.
     * @return command which is created.
     */
    byte[] getCommandSlipRemove();

    /**
     * Get slip reverse eject command.
     * @param clearBuff clear buffer flag.
     * @return command which is created.
     */
    byte[] getCommandSlipReverseEject( boolean clearBuff );

    /**
     * Get slip release command.
     * @return command which is created.
     */
    byte[] getCommandSlipRelease();

    /**
     * Get slip side command.
     * @param slipSide slip side.
     * @return command which is created
     */
    byte[] getCommandSlipSide( int slipSide );

    /**
     * Get slip check command.
     * @return command which is created
     */
    byte[] getCommandSlipCheckCanTOF();

    /**
     * Get slip TOF command.
     * @return command which is created
     */
    byte[] getCommandSlipTOF();

    /**
     * Get slip LED command.
     * @param mode LED mode.
     * @return command which is created
     */
    byte[] getCommandSlipLED( int mode );

    /**
     * Get slip cancel insertion command.
     * @return command which is created
     */
    byte[] getCommandSlipCancelInsertion();

    /**
     * Get slip remain command.
     * @return command which is created.
     */
    byte[] getCommandSlipRemain();

    /**
     * Get slip begin insertion command.
     * @return command which is created
     */
    byte[] getCommandSlipBeginInsertion();

    /**
     * Get slip end insertion command.
     * @param clampTime clamp time.
     * @return command which is created
     */
    byte[] getCommandSlipEndInsertion( int clampTime );

    /**
     * Get position command.
     * @param xOffset x offset.
     * @param yOffset y offset.
     * @return command which is created.
     */
    byte[] getCommandPosition( int xOffset, int yOffset );

    /**
     * Get page mode begin command.
     * @param ascii   ascii code.
     * @param sw      print switch.
     * @param terminate terminate flag.
     * @return command which is created
     */
    byte[] getCommandPageBegin( int ascii, int sw, int terminate );

    /**
     * Get page mode begin command.
     * @param upsideDown upside-down flag.
     * @return command which is created
     */
    byte[] getCommandPageModeBegin( int upsideDown );

    /**
     * Get page mode clear command.
     * @return command which is created
     */
    byte[] getCommandPageModeClear();

    /**
     * Get print command.
     * @return command which is created.
     */
    byte[] getCommandPagePrint();

    /**
     * Get cancel command.
     * @return command which is created.
     */
    byte[] getCommandPageCancel();

    /**
     * Get page area.
     * @param xOffset x offset.
     * @param yOffset y offset.
     * @param width    character width.
     * @param height   character height.
     * @return command which is created
     */
    byte[] getCommandPagePrintableAreaSize( int xOffset, int yOffset, int width, int height );

    /**
     * Get print direction command.
     * @param direction print direction.
     * @return command which is created
     */
    byte[] getCommandPageModePrintDirection( int direction );

    /**
     * Get print area command.
     * @param printArea print area.
     * @return command which is created
     */
    byte[] getCommandPageModePrintArea( Rectangle printArea );

    /**
     * Get counter format command.
     * @param counterID counter ID.
     * @param counterFormat counter format.
     * @return command which is created
     */
    byte[] getCommandCounterFormat( int counterID, int counterFormat );

    /**
     * Get counter mode command.
     * @param counterID counter ID.
     * @param style      style.
     * @param fractionalSecond fraction second.
     * @param countStep count step.
     * @param serialNumber serial number.
     * @return command which is created
     */
    byte[] getCommandCounterMode( int counterID, int style, int fractionalSecond, int countStep, int serialNumber );

    /**
     * Get counter print command.
     * @return command which is created
     */
    byte[] getCommandCounterPrint();

    /**
     * Get counter value command.
     * @param counterID counter ID.
     * @return command which is created
     */
    byte[] getCommandCounterValue( int counterID );

    /**
     * Get maintenance command.
     * @param type maintenance type.
     * @return command which is created
     */
    byte[] getCommandGetMaintenance( int type );

    /**
     * Reset maintenance counter command.
     * @param type maintenance type.
     * @return command which is created
     */
    byte[] getCommandResetMaintenance( int type );

    /**
     * Image data loading/printing command.
     * @param imageNumber     image number.
     * @param cutterPosition cutter position.
     * @param priority       priority.
     * @return command.
     */
    byte[] getCommandPrintFlashBitmap( int imageNumber, int cutterPosition, boolean priority );

    /**
     * Slip clamp time command.
     * @param clampTime   clamp time
     * @return command.
     */
    byte[] getCommandSlipClampTime( int clampTime );

    /**
     * Line head command.
     * @param lineHead   line head.
     * @param dynamicCommand dynamic command flag.
     * @return command
     */
    byte[] getCommandLineHead( int lineHead, int dynamicCommand );

    /**
     * Slip paper type command.
     * @param paperType   slip paper type (1 or 2).
     * @return command, empty when the command is not set.
     */
    byte[] getCommandSlipPaperType( int paperType );

    /**
     * Color NV bitmap printing command.
     * @param station       station.
     * @param keyCode1      first key code of the bitmap.
     * @param keyCode2      second key code of the bitmap.
     * @param letterQuality true when printed in letter quality.
     * @return command, empty when the command is not set.
     */
    byte[] getCommandPrintFlashBitmapColor( int station, byte keyCode1, byte keyCode2, boolean letterQuality );

    /**
     * Melody sounding command.
     * @param melodyType  melody type code of the device.
     * @param count       times to sound.
     * @param interval    interval in milliseconds (a multiple of 100).
     * @return command, empty when the command is not set.
     */
    byte[] getSoundMelodyCommand( int melodyType, int count, int interval );


}
