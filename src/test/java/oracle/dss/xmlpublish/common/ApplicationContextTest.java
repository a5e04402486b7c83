/*
 * Checks the xmlpublish context and its helpers: ApplicationContext reading a config file and
 * answering properties, locale and resource strings, TemplateManager numbering templates, Logger
 * writing to a stream or a file, and AppErrorHandler and XMLPublishException turning exceptions
 * into coded user messages. Contexts built by context() log into m_log, so tests can assert on
 * what was logged.
 */
package oracle.dss.xmlpublish.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ListResourceBundle;
import java.util.Locale;

import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.util.BIBaseException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.olap.OlapCatalog;
import standin.olap.OlapDimension;

class ApplicationContextTest
{
  /**
   * Supplies the message bundle for XMLPublishException; E1 has one placeholder, and E2 is absent,
   * which the last test relies on.
   */
  public static class Messages extends ListResourceBundle
  {
    protected Object[][] getContents()
    {
      return new Object[][] {{"E1", "Bad {0}"}};
    }
  }

  private final ByteArrayOutputStream m_log = new ByteArrayOutputStream();

  private ApplicationContext context()
  {
    ApplicationContext ctx = new ApplicationContext();
    ctx.setLogger(new Logger(new PrintStream(m_log)));
    return ctx;
  }

  @Test
  void contextReadsConfigAndAnswersFromItsStore() throws Exception
  {
    File config = new File("config.xml");
    // config.xml is written in the working directory, and CREATE_NEW fails rather than overwrite
    // an existing file.
    Files.writeString(config.toPath(), "<Config>\n  <ServerConfig url=\"http://h:80/x\"/>\n  <Options>\n"
                      + "    <Option name=\"debug\" value=\"TRUE\"/>\n    <Option name=\"color\" value=\"blue\"/>\n  </Options>\n</Config>\n",
                      StandardOpenOption.CREATE_NEW);
    ApplicationContext ctx;
    try
    {
      ctx = context();
    }
    finally
    {
      // The file is deleted right after construction, so the values asserted below must have been
      // read when the context was built.
      config.delete();
    }
    assertEquals("http://h:80/x", ctx.getServerUrl());
    assertTrue(ctx.isDebugMode());
    assertEquals("blue", ctx.getProperty("color"));
    ctx.setLocale(Locale.FRENCH);
    // A null locale is ignored and French stays.
    ctx.setLocale(null);
    assertEquals(Locale.FRENCH, ctx.getLocale());
    assertEquals("\"", ctx.getResourceString("xml_token_quote"));
    assertEquals("no.Such", ctx.getResourceString("no.Such"));
    // A missing key returns the key itself, also from a context without its own logger, and the
    // miss is logged.
    assertEquals("no.Such", new ApplicationContext().getResourceString("no.Such"));
    assertTrue(m_log.toString().contains("no.Such"));
    assertEquals("1.0-SNAPSHOT", ctx.getBIBeansVersion());
    assertNull(ctx.getMeasureDimensionID());
    ctx.addMetadataManager("olap", new MetadataManager(new OlapCatalog()
        .addDimension(new OlapDimension("MEASURES", "Measures")).setMeasureDimension("MEASURES")));
    assertEquals("MEASURES", ctx.getMeasureDimensionID());
  }

  @Test
  void templatesAreKeptAndNamed()
  {
    ApplicationContext ctx = context();
    TemplateManager tm = new TemplateManager(ctx);
    String root = ctx.getLocalRoot();
    assertEquals("0", tm.registerDocument(root + "/a/r.rtf"));
    assertEquals("1", tm.registerTemplate(new Template(ctx)));
    tm.registerExistingTemplate("5", new Template(ctx));
    // Registering under the existing id 5 doesn't advance the counter, so the next template gets 2
    // and 3 stays unused.
    assertEquals("2", tm.registerTemplate(new Template(ctx)));
    assertNull(tm.getTemplate("3"));
    // The XML file name puts .xml in place of .rtf; with the upper-case .RTF it falls back to
    // cache.xml.
    assertEquals(root + "/a/r.xml", Utility.getXMLFileName(ctx, tm.getTemplate("0")));
    tm.getTemplate("1").setLocalPathName(root + "/a/r.RTF");
    assertEquals("cache.xml", Utility.getXMLFileName(ctx, tm.getTemplate("1")));
    assertTrue(m_log.toString().startsWith("Returning ID: 0\n"));
  }

  @Test
  void loggerWritesEachEntryWithItsTrace()
  {
    Logger logger = context().getLogger();
    logger.log("one");
    logger.log(new IllegalStateException("two"));
    // A logged exception writes its toString line followed by one line per stack frame.
    String[] lines = m_log.toString().split("\n");
    assertEquals("one", lines[0]);
    assertEquals("java.lang.IllegalStateException: two", lines[1]);
    assertTrue(lines[2].trim().startsWith("at "));
  }

  @Test
  void loggerLogsAgainWhenItIsActivatedAgain(@TempDir Path dir) throws Exception
  {
    Logger logger = new Logger(dir + "/x");
    logger.setActive(false);
    logger.setActive(true);
    logger.log("again");
    // The log file name is the given path with the logger's name appended, and deactivating then
    // reactivating leaves logging on.
    assertEquals("again\n", Files.readString(Path.of(dir + "/x" + logger.getName())));
  }

  @Test
  void exceptionsBecomeCodedUserMessages()
  {
    ApplicationContext ctx = context();
    ctx.setLocale(Locale.ENGLISH);
    AppErrorHandler eh = new AppErrorHandler(ctx);
    Exception login = new BIBaseException("BIB-14122 failed", new Exception("ORA-01017 denied"));
    // A login failure whose cause carries an ORA-01017 code maps to PUB-25001 with its English
    // text.
    assertEquals("PUB-25001 The user ID or password could not be authenticated.",
                 eh.getUserErrorMessage(login, null, null).getMessage());
    assertTrue(eh.getUserErrorMessage(new Exception("BIB-14067"), null, null).getMessage().startsWith("PUB-25008 "));
    // With a class and method given, the original message comes back unmapped.
    assertEquals("BIB-14122 failed", eh.getUserErrorMessage(login, "C", "m").getMessage());
    // An unmapped code passes through, and an exception without a message yields its class name.
    assertEquals("BIB-9999 unknown", eh.getUserErrorMessage(new Exception("BIB-9999 unknown"), null, null).getMessage());
    assertEquals("java.lang.NullPointerException",
                 eh.getUserErrorMessage(new NullPointerException(), null, null).getMessage());

    // The message is PUB- plus the key, followed by the bundle text formatted with the arguments.
    assertEquals("PUB-E1 Bad x", new XMLPublishException(Messages.class, "E1", new Object[] {"x"}, null, null).getMessage());
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // A missing key prints a diagnostic to System.out, so the output is captured and System.out
    // restored in finally.
    System.setOut(new PrintStream(printed));
    try
    {
      assertEquals("E2", new XMLPublishException(Messages.class, "E2", null, null, null).getMessage());
    }
    finally
    {
      System.setOut(out);
    }
    assertTrue(printed.toString().contains("Key: E2, Class: " + Messages.class.getName() + " in XMLPublishException::"));
    // With no bundle and no key the message is null.
    assertNull(new XMLPublishException(null, null, null, null, null).getMessage());
  }
}
