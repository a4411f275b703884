/*
 * Declares the contract for turning print data containing escape sequences into printer command
 * bytes. Implementations receive their collaborators (image handler, printer service, device
 * capability, command creator and device printer setting) through setters. They build bytes with
 * createPrintCommand or check input with validateData, both using the given common properties and
 * printer setting. They then expose the print setting, the need to feed, print statistics and
 * whether an escape command was found.
 */
package com.valvanix.upos.pntr.cmd;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;

import com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;

/**
 *打印机命令的接口
 * 创建一个命令基于ESC序列
 * 
 */
public interface BaseAnalyzeESCSequence {

    //命令生成
    byte[] createPrintCommand(String data, PrinterCommonProperties prnCommProp,
                              BasePrinterSetting devPrinterSetting)
                                                                   throws IllegalParameterException,
                                                                   PrinterCommandException;

    //注册图像类实例
    void setImageInstance(BaseSetBitmap obj)
                                            throws IllegalParameterException;

    //设置打印机服务
    void setPrinterService(CommonPrinterService commonPrinterService)
                                                                     throws IllegalParameterException;

    /**
     * Receives the device capability structure; like the other registration setters except
     * setDevicePrintersetting, it declares IllegalParameterException, so callers must handle a
     * rejected argument.
     */
    void setDeviceCapability(DeviceCapabilityStruct deviceCapability)
                                                                     throws IllegalParameterException;

    //检查数据
    void validateData(String data, PrinterCommonProperties prnCommProp,
                      BasePrinterSetting devPrinterSetting)
                                                           throws IllegalParameterException,
                                                           PrinterCommandException;

    //注册命令生成类的实例
    void setCommandCreator(BaseCommandCreator commommand)
                                                         throws IllegalParameterException;

    //返回打印设置
    BasePrinterSetting getPrintSetting();

    //返回是否需要走纸
    boolean getNeedFeed();

    //返回打印统计信息
    StatisticsPrintStruct getStatisticsPrintStruct();

    //返回是否包含ESC序列
    boolean getESCCommandIncluded();

    //设置设备打印设置
    void setDevicePrintersetting(BasePrinterSetting devPrinterSetting);
}
