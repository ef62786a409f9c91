/*
 * Maps numeric values to colors and draws labelled color scales with them. A bar keeps a range
 * through set, which orders the two ends and derives coef; color turns a value into a fraction of
 * that range and passes it to normColor, which each nested subclass defines as a piecewise-linear
 * gradient held at fixed colors below 0 and above 1. The two draw methods sweep the range one
 * pixel line at a time through color and label both ends with barLabel. Index and Inverse wrap
 * another bar, feed its normColor a stepped or flipped fraction, and pass range changes on to it.
 */
package gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * Базовый класс для построения палитр и цветовых шкал.
 * 
 */
public abstract class ColorBar 
{
    //------------------------- Поля ------------------------//

    protected static final DecimalFormat[] FORMS = new DecimalFormat[] 
    {
            new DecimalFormat("0.00E0"), new DecimalFormat("#####0.0"),
            new DecimalFormat("###0.0###") 
    };
    
    /**
     * Smallest allowed width of the range, so coef stays finite: set(5, 5) widens the top to 5 +
     * 1e-12 and gives coef = 1e12.
     */
    protected static final double MINIMUM_RANGE = 1.0E-12;

    /**
     * Gap in pixels between the color strip and its value labels.
     */
    protected final static int MARGIN = 2;
    
    /**
     * Public, but assigning minValue or maxValue directly leaves coef unchanged; go through set so
     * both stay consistent.
     */
    public double minValue;
    public double maxValue;

    /**
     * Reciprocal of the range width, so coef * (val - minValue) is 0 at minValue and 1 at
     * maxValue.
     */
    protected double coef;

    //--------------------- Конструкторы --------------------//
        
    protected ColorBar()
    {
        // With no arguments the range is [0, 1], so normalized and raw values coincide.
        this(0., 1.);
    }

    protected ColorBar(int maxVal)
    {
        this(0., maxVal);
    }

    protected ColorBar(double maxVal)
    {
        this(0., maxVal);
    }

    protected ColorBar(int minVal, int maxVal)
    {
        this((double) minVal, (double) maxVal);
    }

    protected ColorBar(double minVal, double maxVal)
    {
        set(minVal, maxVal);
    }

    //------------------------- Методы ------------------------//

    /**
     * Метод задания закона построения цвета. Задает цвет точки по ее
     * нормализованному проектному значению.
     * 
     */
    protected abstract Color normColor(double val);

    /**
     * Метод задания закона построения цвета. Задает цвет точки по ее проектному
     * значению.
     */
    public Color color(double val)
    {
        // Values outside the range give fractions below 0 or above 1, which every normColor here
        // clamps to its end colors.
        return normColor(coef * (val - minValue));
    }

    /**
     * Метод задания закона построения цвета. Задает цвет точки по ее проектному
     * значению.
     */
    public Color color(int val)
    {
        return color((double) val);
    }

    /**
     * Задает диапазон изменения с помощью целочисленных значений.
     */
    public void set(int minVal, int maxVal)
    {
        set((double) minVal, (double) maxVal);
    }

    /**
     * Задает диапазон изменения с помощью вещественных значений.
     * Пересчитывает коэффициент {@link #coef}, который используется для
     * нормализации проектного значения.
     */
    public void set(double minVal, double maxVal)
    {
        // Arguments may come in either order; the smaller one always becomes minValue.
        minValue = Math.min(minVal, maxVal);
        maxValue = Math.max(minVal, maxVal);

        if (maxValue - minValue < MINIMUM_RANGE)
        {
            maxValue = minValue + MINIMUM_RANGE;
        }

        // Subclasses that override set must call this version first, because color depends on coef
        // being recomputed.
        coef = 1.0 / (maxValue - minValue);
    }

    /**
     * Рисование вертикальной цветовой шкалы.
     * @param g графический контекст
     * @param r прямоугольная область для цветной полосы в пикселах
     * @param fnCol цвет шрифта для подписи к цветовой шкале
     */
    public void drawVerticalBar(Graphics g, Rectangle r, Color fnCol)
    {
        // Dividing by height - 1 makes the last of height lines land on maxValue; with height 101
        // and range [0, 1] the step is 0.01.
        double step = (maxValue - minValue) / (r.height - 1); // шаг приращения
        double val = minValue;

        int k = (int) r.getMaxX();
        // Drawing starts on the bottom pixel row and moves up, so minValue is at the bottom and
        // maxValue at the top.
        int j = (int) r.getMaxY() - 1;
        
        for (int i = 0; i < r.height; i++)
        {
            g.setColor(color(val));
            g.drawLine(r.x, j, k, j);
            
            j--;
            val += step;
        }
        
        g.setColor(fnCol);
        k += MARGIN;
        // Half the font height is added to each baseline so the labels sit roughly centred on the
        // top and bottom edges of the strip.
        j = g.getFontMetrics().getHeight() / 2;
        g.drawString(barLabel(maxValue), k, r.y + j); // maxValue
        g.drawString(barLabel(minValue), k, (int) r.getMaxY() + j); // minValue
    }

    /**
     * Рисование горизонтальной цветовой шкалы.
     * @param g графический контекст
     * @param r прямоугольная область для цветной полосы в пикселах
     * @param fnCol цвет шрифта для подписи к цветовой шкале
     */
    public void drawHorizontalBar(Graphics g, Rectangle r, Color fnCol)
    {
        // Same scheme as the vertical bar, across the width: the leftmost column gets minValue and
        // the rightmost maxValue.
        double step = (maxValue - minValue) / (r.width - 1); // шаг приращения
        double val = minValue;

        int k = r.x;
        // One vertical line per column spans the full strip height, from r.y to the bottom edge.
        int j = (int) r.getMaxY();
        
        for (int i = 0; i < r.width; i++)
        {
            g.setColor(color(val));
            g.drawLine(k, r.y, k, j);                    
            k++;
            val += step;
        }

        g.setColor(fnCol);

        // рисование минимального и максимального значений

        FontMetrics fm = g.getFontMetrics();
        // Labels go below the strip, each centred on its end: half the string width is subtracted
        // from the x of that end.
        String sMin = barLabel(minValue);
        String sMax = barLabel(maxValue);

        // выравнивание минимального значения
        k = fm.stringWidth(sMin) / 2;
        // вывод минимального значения
        j += (fm.getHeight() + MARGIN);
        g.drawString(sMin, r.x - k, j);

        // выравнивание максимального значения
        k = fm.stringWidth(sMax) / 2;
        // вывод максимального значения
        g.drawString(sMax, (int) r.getMaxX() - k, j);
    }

    /**
     * Форматирование значения метки цветовой шкалы.
     * @param value значение.
     * @return строка.
     */
    private String barLabel(double value)
    {
        // The format is chosen by magnitude: at least 100000 or below 0.001 gives scientific
        // notation, e.g. 250000 gives 2.5E5; from 1 up, or exactly zero, one decimal is kept, e.g.
        // 3.14159 gives 3.1; between 0.001 and 1 up to four decimals, e.g. 0.0025 gives 0.0025.
        double dVal = Math.abs(value);
        String sStr = null;

        if (dVal >= 100000.) {
            sStr = FORMS[0].format(value);
        } else if (dVal >= 1. || value == 0.) {
            sStr = FORMS[1].format(value);
        } else if (dVal >= 1.E-3) {
            sStr = FORMS[2].format(value);
        } else {
            sStr = FORMS[0].format(value);
        }

        return sStr;
    }

    //---------------------- Статические классы --------------------//

    public static class Standard extends ColorBar
    {
        //------------------------ Конструкторы -----------------------//

        public Standard()
        {
            super();
        }

        public Standard(int maxVal)
        {
            super(maxVal);
        }

        public Standard(double maxVal)
        {
            super(maxVal);
        }

        public Standard(int minVal, int maxVal)
        {
            super(minVal, maxVal);
        }

        public Standard(double minVal, double maxVal)
        {
            super(minVal, maxVal);
        }

        //------------------------ Методы -----------------------//

        protected Color normColor(double dVal)
        {
            Color c;

            // Gradient of four equal quarters: blue to cyan, cyan to a slightly darker green,
            // green to yellow, yellow to red; e.g. 0.125 gives k = rint(127.5) = 128, the color
            // (0, 128, 255).
            if (dVal <= 0.0) {
                c = Color.BLUE;
            } else if (dVal < 1. / 4.) {
                int k = (int) Math.rint(255. * 4. * dVal);
                c = new Color(0, k, 255);
            } else if (dVal < 2. / 4.) {
                // Green falls from 255 at 0.25 to 225 at 0.5 while blue falls from 255 to 0, so
                // the two quarters meet without a jump.
                int k = 225 + (int) Math.rint(120. * (2. / 4. - dVal));
                int r = (int) Math.rint(255. * 4. * (2. / 4. - dVal));
                c = new Color(0, k, r);
            } else if (dVal < 3. / 4.) {
                int k = (int) Math.rint(255. * 4. * (dVal - 2. / 4.));
                // Green climbs back from 225 at 0.5 to 255 at 0.75, matching the yellow where the
                // last quarter starts.
                int l = 225 + (int) Math.rint(120. * (dVal - 2. / 4.));
                c = new Color(k, l, 0);
            } else if (dVal < 4. / 4.) {
                int k = (int) Math.rint(255. * 4. * (4. / 4. - dVal));
                c = new Color(255, k, 0);
            } else {
                c = Color.RED;
            }

            return c;
        }
    }

    public static class Rainbow extends ColorBar
    {
        //------------------------ Конструкторы -----------------------//

        public Rainbow()
        {
            super();
        }

        public Rainbow(int maxVal)
        {
            super(maxVal);
        }

        public Rainbow(double maxVal)
        {
            super(maxVal);
        }

        public Rainbow(int minVal, int maxVal)
        {
            super(minVal, maxVal);
        }

        public Rainbow(double minVal, double maxVal)
        {
            super(minVal, maxVal);
        }

        //------------------------ Методы -----------------------//

        protected Color normColor(double dVal)
        {
            Color c;

            // Five equal fifths: magenta to blue, blue to cyan, cyan to green, green to yellow,
            // yellow to red; each step moves one channel between 0 and 255 by 255 * 5 per unit.
            if (dVal <= 0.0) {
                c = Color.MAGENTA;
            } else if (dVal < 1. / 5.) {
                int k = (int) Math.rint(255. * 5. * (1. / 5. - dVal));
                c = new Color(k, 0, 255);
            } else if (dVal < 2. / 5.) {
                int k = (int) Math.rint(255. * 5. * (dVal - 1. / 5.));
                c = new Color(0, k, 255);
            } else if (dVal < 3. / 5.) {
                int k = (int) Math.rint(255. * 5. * (3. / 5. - dVal));
                c = new Color(0, 255, k);
            } else if (dVal < 4. / 5.) {
                int k = (int) Math.rint(255. * 5. * (dVal - 3. / 5.));
                c = new Color(k, 255, 0);
            } else if (dVal < 5. / 5.) {
                int k = (int) Math.rint(255. * 5. * (1. - dVal));
                c = new Color(255, k, 0);
            } else {
                c = Color.RED;
            }

            return c;
        }
    }

    public static class Flame extends ColorBar
    {
        protected static final double V1_3 = 1. / 3.;

        protected static final double V2_3 = 2. / 3.;

        //------------------------ Конструкторы -----------------------//

        public Flame()
        {
            super();
        }

        public Flame(int maxVal)
        {
            super(maxVal);
        }

        public Flame(double maxVal)
        {
            super(maxVal);
        }

        public Flame(int minVal, int maxVal)
        {
            super(minVal, maxVal);
        }

        public Flame(double minVal, double maxVal)
        {
            super(minVal, maxVal);
        }

        //------------------------ Методы -----------------------//

        protected Color normColor(double dVal)
        {
            Color c;

            // Three equal thirds: black to red by raising red, red to yellow by raising green,
            // yellow to white by raising blue.
            if (dVal <= 0.0) {
                c = Color.BLACK;
            } else if (dVal < V1_3) {
                int k = (int) Math.rint(255. * 3. * dVal);
                c = new Color(k, 0, 0);
            } else if (dVal < V2_3) {
                int k = (int) Math.rint(255. * 3. * (dVal - V1_3));
                c = new Color(255, k, 0);
            } else if (dVal < 3. / 3.) {
                int k = (int) Math.rint(255. * 3. * (dVal - V2_3));
                c = new Color(255, 255, k);
            } else {
                c = Color.WHITE;
            }

            return c;
        }
    }

    public static class Gray extends ColorBar
    {
        //------------------------ Конструкторы -----------------------//

        public Gray()
        {
            super();
        }

        public Gray(int maxVal)
        {
            super(maxVal);
        }

        public Gray(double maxVal)
        {
            super(maxVal);
        }

        public Gray(int minVal, int maxVal)
        {
            super(minVal, maxVal);
        }

        public Gray(double minVal, double maxVal)
        {
            super(minVal, maxVal);
        }

        //------------------------ Методы -----------------------//

        protected Color normColor(double dVal)
        {
            Color c;

            if (dVal <= 0.0) {
                c = Color.BLACK;
            } else if (dVal >= 1.) {
                c = Color.WHITE;
            } else {
                // Linear gray: 0.5 gives rint(127.5) = 128, the color (128, 128, 128).
                int k = (int) Math.rint(255. * dVal);
                c = new Color(k, k, k);
            }

            return c;
        }
    }
    
    public static class Index extends ColorBar
    {
    	//------------------------- Поля ------------------------//
 
    	private ColorBar colBar;
    	
    	/**
    	 * coef1 is the number of steps and coef2 spaces the step indices evenly from 0 to 1;
    	 * max(step - 1, 1) keeps the divisor at least 1 when step is 1 or less.
    	 */
    	private double coef1, coef2;
    	
    	public int step;
    	
    	//--------------------- Конструкторы --------------------//
    	
    	public Index(ColorBar colBar, int step)
    	{
    		// The ends are passed swapped, but set orders them, so the range matches the wrapped
    		// bar. During this super call the overridden set runs while colBar is still null,
    		// which is why set checks it.
    		super(colBar.maxValue, colBar.minValue);
    		
    		this.step = step;
    		
    		this.colBar = colBar; 
    		
    		coef1 = step;
    		
    		coef2 = 1.0 / Math.max(step-1, 1);
    	}
    	
    	//------------------------- Методы ------------------------//
          
        public void set(double minVal, double maxVal)
        {
        	super.set(minVal, maxVal);
        	
        	// Keeps the wrapped bar's range equal to this one's; the int overload of set reaches
        	// here too, since it calls set(double).
        	if (colBar != null) colBar.set(minVal, maxVal);
        }
    	
        @Override
    	protected Color normColor(double val) 
    	{
            // Rounds the fraction down to one of step levels: with step 5, 0.5 gives floor(2.5) =
            // 2 and 2 * 0.25 = 0.5, while 0.99 gives floor(4.95) = 4 and 1.0, so the bar shows
            // step flat bands.
            return colBar.normColor(coef2 * Math.floor(coef1 * val));
    	}
    }
    
  public static class Inverse extends ColorBar
  {
  	//------------------------- Поля ------------------------//

  	private ColorBar colBar;
  	
  	//--------------------- Конструкторы --------------------//
  	
  	public Inverse(ColorBar colBar, int step)
  	{
  		super(colBar.maxValue, colBar.minValue);
  		
  		this.colBar = colBar; 
  	}
  	
  	//------------------------- Методы ------------------------//
  	
    public void set(double minVal, double maxVal)
    {
    	super.set(minVal, maxVal);
    	
    	if (colBar != null) colBar.set(minVal, maxVal);
    }
  	
      @Override
  	protected Color normColor(double val) 
  	{
          // Flips the fraction so minValue takes the wrapped bar's top color and maxValue its
          // bottom one; out-of-range values still reach its clamping branches.
          return colBar.normColor(1 - val);
  	}
  }

}
