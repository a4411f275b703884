package com.valvanix.upos.trace;

/**
 * Key names for the three trace settings: enable flag, trace file name and maximum file size.
 */
public class TraceConst {
    /**
     * Trace Key Name <br>
     * Key방식으로 Trace를 남기고 남기지 않고를 결정한다.
     */
    public static final String TRACE_KEY_ENABLE    = "Upos.tracing";

    /**
     * Trace Key Name <br>
     * Key방식으로 Trace File의 파일명을 설정한다.
     */
    public static final String TRACE_KEY_FILE_NAME = "Upos.trace.file";

    /**
     * Trace Key Name <br>
     * Key방식으로 Trace File의 최대 사이즈를 설정한다.
     */
    public static final String TRACE_KEY_FILE_SIZE = "Upos.trace.max.size";
}
