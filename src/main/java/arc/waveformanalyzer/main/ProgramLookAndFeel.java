package arc.waveformanalyzer.main;

import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The program's Metal theme: the default Metal colours and fonts.
 */
public class ProgramLookAndFeel extends DefaultMetalTheme
{
}
