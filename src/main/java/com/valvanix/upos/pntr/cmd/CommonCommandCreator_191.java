package com.valvanix.upos.pntr.cmd;

public class CommonCommandCreator_191 extends CommonCommandCreator
{
  //-----------------------------------------------------------------------------
  // Constructor
  //-----------------------------------------------------------------------------
  public CommonCommandCreator_191()
  {
    // Create an instance of a class that creates command of code page
    m_objCharacterCodeCreator = null;
    // Replaces the inherited character-code creator, so code page commands come from
    // CommonCharacterCode_191.
    m_objCharacterCodeCreator = new CommonCharacterCode_191();
  }
}
