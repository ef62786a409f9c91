package gui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.VolatileImage;

/**
 * Базовый класс для {@code java.awt.Canvas}, обеспечивающий поддержку
 * задачи вывода двух- или трехмерных изображений - <i>карт</i>.
 * 
 */
public class BasicViewCanvas extends Canvas
{
    //------------------ Поля ----------------------//
    
    protected Dimension panelSize;      // размеры компонента Canvas
    protected VolatileImage bgImage;    // фоновый буфер как VolatileImage 
    protected Graphics2D bg;            // графический контекст фонового буфера

    //------------------ Методы ----------------------//
    
    /**
     * Создание фонового буфера для рисования.
     */
    protected void setPaint()
    {
        // Each call replaces the buffer with one matching the current component size.
        // createVolatileImage returns null while the canvas is not displayable, so call this only
        // after it is shown.
        panelSize = getSize();
        if (bg != null) bg.dispose();
        if (bgImage != null) bgImage.flush();
        bgImage = createVolatileImage(panelSize.width, panelSize.height);  
        bg = bgImage.createGraphics();
    }
    
    /** 
     * Вывод сообщения об ошибке.
     * @param g графический контекст
     * @param message строка сообщения
     */
    protected void drawErrorMessage(Graphics2D g, String message) 
    {
        // A null message still draws a generic text, so callers may pass an exception message that
        // is null.
        if (message != null)
        {
            g.drawString("Error:", 3, 20);
            g.drawString(message, 10, 40);
        }
        else
        {
            g.drawString("map paint error", 3, 20);
        }
    }
    
}
