/*
 * Turns a device template script into ComplexRect values. getParsed reads the file line by line,
 * dropping '#' comments and blank lines, and keeps a table of names that each assignment extends.
 * Every value is an exp4j expression evaluated against the names defined so far, so a name must be
 * assigned before a line uses it. A failure on any line is rethrown with the file, the line number
 * and the line's text.
 */
package quasaRex.adevgen.matchingchecker.DTSScript;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * Reads a device template script (.dts): name = expression lines and
 * "rect layer, left, top, right, bottom" lines, each value an expression in lambda. '#' starts a
 * comment.
 */
public class DTSParser
{
    /**
     * This pattern is tried before RECT, so a line such as "rect = 2" defines a name called rect
     * rather than a rectangle.
     */
    private static final Pattern ASSIGN = Pattern.compile("([A-Za-z_]\\w*)\\s*=\\s*(.+)");
    private static final Pattern RECT = Pattern.compile("rect\\s+(.+)");

    /**
     * args[0] is the file's path; args[1] and args[2], when given, are W and H, which the
     * script's own W and H lines then don't change.
     */
    public Vector<ComplexRect> getParsed(String[] args) throws Exception
    {
        Map<String, Double> names = new HashMap<String, Double>();
        // W and H are preset only when three or more arguments are given; with just a path and W,
        // the script's own W and H lines still apply.
        if (args.length > 2)
        {
            names.put("W", Double.parseDouble(args[1]));
            names.put("H", Double.parseDouble(args[2]));
        }
        Vector<ComplexRect> rects = new Vector<ComplexRect>();
        BufferedReader in = new BufferedReader(new FileReader(args[0]));
        try
        {
            String line;
            for (int lineNo = 1; (line = in.readLine()) != null; lineNo++)
            {
                int comment = line.indexOf('#');
                if (comment >= 0)
                {
                    line = line.substring(0, comment);
                }
                line = line.trim();
                if (line.isEmpty())
                {
                    continue;
                }
                try
                {
                    Matcher assign = ASSIGN.matcher(line);
                    Matcher rect = RECT.matcher(line);
                    if (assign.matches())
                    {
                        // Example: with args {path, "10", "20"}, a script line "W = 5" is skipped
                        // and W stays 10.
                        boolean given = args.length > 2 && (assign.group(1).equals("W") || assign.group(1).equals("H"));
                        if (!given)
                        {
                            names.put(assign.group(1), evaluate(assign.group(2), names));
                        }
                    }
                    else if (rect.matches())
                    {
                        // The limit of -1 keeps trailing empty pieces, so "1,2,3,4," counts five
                        // values and then fails when the empty fifth is evaluated.
                        String[] values = rect.group(1).split(",", -1);
                        if (values.length != 5)
                        {
                            throw new Exception("rect takes 5 values (layer, left, top, right, bottom), not " + values.length);
                        }
                        // The layer is rounded to the nearest whole number, so an expression
                        // giving 2.6 selects layer 3.
                        rects.add(new ComplexRect((int) Math.round(evaluate(values[0], names)), evaluate(values[1], names), evaluate(values[2], names), evaluate(values[3], names), evaluate(values[4], names)));
                    }
                    else
                    {
                        throw new Exception("not a name = expression or rect line");
                    }
                } catch (Exception e)
                {
                    throw new Exception(args[0] + ", line " + lineNo + ": " + e.getMessage() + ": " + line, e);
                }
            }
        } finally
        {
            in.close();
        }
        return rects;
    }

    private double evaluate(String expression, Map<String, Double> names)
    {
        // Every known name is declared to exp4j and given its value, so an expression naming
        // something not yet assigned makes exp4j throw, and getParsed reports that with the line.
        return new ExpressionBuilder(expression.trim()).variables(names.keySet()).build().setVariables(names).evaluate();
    }
}
