/*
 * Draws one calendar day cell as a text view that can also show a coloured marker shape, a black
 * border and an alarm icon. The constructor fixes the cell's layout, text size, width, padding and
 * colours for one of seven numbered styles, scaled by the density factor and a text size offset.
 * applyConfig sets the marker colour letter, shape letter and outline mode, and marks the cell
 * active. onDraw first lets the text view draw its text, then draws the marker shape over it when
 * the cell is active, then the border, then the icon. The public fields are state shared between
 * callers and onDraw, and every step logs and swallows its own exceptions.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import talnelio.CalendarNotes.R;
import app.logging.ErrorLogger;

//##################################################################################################
//## Modulo  : Calendar, MyTvCalendar
//##################################################################################################

public final class MyTvCalendar extends AppCompatTextView {

  //#############
  public final Context baseContext;
  /**
   * Density-style factor that picks the width band in the constructor, the padding band in style
   * 7, and multiplies the circle radius in onDraw.
   */
  public final float scale;
  /**
   * Offset added to the font size and used to grow width, padding, outline stroke width and circle
   * radius; 0 gives the base sizes.
   */
  public final int textSize;
  //#############

  //#############
  public boolean activeCalendar = false;
  /**
   * When true, onDraw strokes or fills a black rectangle over the whole view bounds, using the
   * same paint style that relleno selected for the marker.
   */
  public boolean bordeCal = false;
  /**
   * True makes onDraw use an outline-only paint with a thicker stroke; false fills the shape.
   */
  public boolean relleno = true;
  /**
   * When true, onDraw draws a 50 by 50 pixel icon at the top-left corner, on top of everything
   * else.
   */
  public boolean icoAlarm = false;
  /**
   * The default 'Z' is outside the A to L range applyConfig accepts, so until a valid letter is
   * set, the colour switch in onDraw falls to its default case.
   */
  public char colorNote = 'Z';
  /**
   * Default 'C' makes an active cell draw the rhombus until applyConfig sets another accepted
   * letter.
   */
  public char shapeNote = 'C';
  //#############

  //#############
  public final void drawTriangle(Canvas canvas, Paint paint) {
    //-----------------------------------------------------------------------------------------------
    float centerX , centerY, halfSize;
    // Draws an upward triangle whose base width is about 77% of the view width, centred
    // horizontally and placed above the vertical middle.
    try {
      //-----------------------------------------------------------------------------------------------
      if(getWidth()>0 && getHeight()>0) {
        //****************
        centerX = getWidth() / 2f;
        // Dividing by 2.9 puts the centre at about a third of the height; for width 100 and height
        // 145 this gives centre (50, 50), half size 38.46, apex at y 11.5 and base at y 88.5.
        centerY = getHeight() / 2.9f;
        // Width divided by 1.3, then halved, so the triangle's full base is width/1.3.
        halfSize = getWidth() / 1.3f / 2;
        //****************
      }else {
        //**********
        centerX = 70;
        centerY = 50;
        halfSize = 45;
        //**********
      }//if(getWidth()>0 && getHeight()>0)
      Path triangle = new Path();
      triangle.moveTo(centerX, centerY - halfSize); // Vértice superior
      triangle.lineTo(centerX - halfSize, centerY + halfSize); // Vértice izquierdo
      triangle.lineTo(centerX + halfSize, centerY + halfSize); // Vértice derecho
      triangle.lineTo(centerX, centerY - halfSize); // Cerrando el triángulo
      // Closing after returning to the start marks the contour as closed, so a stroked outline
      // joins cleanly at the apex.
      triangle.close();
      // The path is built even with a null canvas, but nothing is drawn in that case.
      if(canvas!=null) {
        canvas.drawPath(triangle, paint);
      }//if(canvas!=null)
    } catch (Exception e){
      //-----------------------------------------------------------------------------------------------
      ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawTriangle",Log.getStackTraceString(e));
      //-----------------------------------------------------------------------------------------------
    }//fin del try
    //-----------------------------------------------------------------------------------------------
  }//public final void drawTriangle(Canvas canvas, Paint paint)
  //#############

  //#############
  public final void drawInvertedTriangle(Canvas canvas, Paint paint) {
    //-----------------------------------------------------------------------------------------------
    float centerX, centerY,  halfSize;
    // Mirror of drawTriangle: the apex points down and the centre sits lower in the cell.
    try {
      //-----------------------------------------------------------------------------------------------
      if(getWidth()>0 && getHeight()>0) {
        //****************
        centerX = getWidth() / 2f;
        // Height divided by 1.8 moves the centre below the middle; for width 100 and height 145
        // the centre is (50, 80.6), the top edge is at y 42.1 and the tip at y 119.
        centerY = getHeight() / 1.8f;
        // Same base width as the upward triangle, width/1.3, so both triangle markers match in
        // size.
        halfSize = getWidth() / 1.3f / 2;
        //****************
      }else {
        //**********
        centerX = 70;
        // Fallback coordinates used while the view has no measured size.
        centerY = 50;
        halfSize = 45;
        //**********
      }//if(getWidth()>0 && getHeight()>0)
      Path invertedTriangle = new Path();
      invertedTriangle.moveTo(centerX, centerY + halfSize); // Vértice inferior
      invertedTriangle.lineTo(centerX - halfSize, centerY - halfSize); // Vértice izquierdo
      invertedTriangle.lineTo(centerX + halfSize, centerY - halfSize); // Vértice derecho
      invertedTriangle.lineTo(centerX, centerY + halfSize); // Cerrando el triángulo invertido
      // close() after the final lineTo ensures the stroke joins at the bottom tip.
      invertedTriangle.close();
      // A null canvas skips drawing; the method then has no effect.
      if(canvas!=null) {
        canvas.drawPath(invertedTriangle, paint);
      }//if(canvas!=null)
    } catch (Exception e){
      //-----------------------------------------------------------------------------------------------
      ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawTrianguloInverso",Log.getStackTraceString(e));
      //-----------------------------------------------------------------------------------------------
    }//fin del try
    //-----------------------------------------------------------------------------------------------
  }//public final void drawInvertedTriangle(Canvas canvas, Paint paint)
  //#############

  //#############
  public final void drawRhombus(Canvas canvas, Paint paint) {
    //-----------------------------------------------------------------------------------------------
    float centerX, centerY, halfSize;
    // Draws a diamond with equal diagonals, centred horizontally and slightly above the vertical
    // middle.
    try {
      //-----------------------------------------------------------------------------------------------
      if(getWidth()>0 && getHeight()>0) {
        //****************
        centerX = getWidth() / 2f;
        // For width 100 and height 110, the centre is (50, 50).
        centerY = getHeight() / 2.2f;
        // The half diagonal is width/1.15/2, so the diamond spans about 87% of the width; for
        // width 100 that is 43.48, putting the vertices at 6.5 and 93.5 on both axes.
        halfSize = getWidth() / 1.15f / 2;
        //****************
      }else{
        //******************
        centerX = 70;
        // The unsized fallback uses a larger shape than the triangles, centred at (70, 70) with
        // half diagonal 65.
        centerY = 70;
        halfSize = 65;
        //******************
      }//if(getWidth()>0 && getHeight()>0)
      // Vertices go bottom, left, top, right and back to bottom, tracing the diamond once.
      Path rhombus = new Path();
      rhombus.moveTo(centerX, centerY + halfSize); // Vértice inferior
      rhombus.lineTo(centerX - halfSize, centerY); // Vértice izquierdo
      rhombus.lineTo(centerX, centerY - halfSize); // Vértice superior
      rhombus.lineTo(centerX + halfSize, centerY); // Vértice derecho
      rhombus.lineTo(centerX, centerY + halfSize); // Cerrando el rombo
      rhombus.close();
      // Null canvas means the built path is simply dropped.
      if(canvas!=null) {
        canvas.drawPath(rhombus, paint);
      }//if(canvas!=null)
    } catch (Exception e){
      //-----------------------------------------------------------------------------------------------
      ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawRombo",Log.getStackTraceString(e));
      //-----------------------------------------------------------------------------------------------
    }//fin del try
    //-----------------------------------------------------------------------------------------------
  }//public final void drawRhombus(Canvas canvas, Paint paint)
  //#############

  //#############
  public static Path createPolygon(double centerX, double centerY, double innerRadius, double outerRadius, int points, double rotationAngle) {
    // *******************************************************************************************
    Path polygon = null ;
    // *******************************************************************************************
    try {
      // *******************************************************************************************
      polygon = new Path();
      // Builds a closed star polygon with 2*points vertices that alternate between outerRadius
      // (even index) and innerRadius (odd index), stepping by 180/points degrees. For points 5 the
      // step is 36 degrees, so outer vertices sit at 0, 72, 144, 216 and 288 degrees plus
      // rotationAngle (in radians). Equal radii give a regular polygon with 2*points sides. On a
      // canvas, y grows downward, so increasing angles turn clockwise on screen. With points 0 or
      // less the loop never runs, and only an empty closed path is returned.
      double angleIncrement = Math.PI / points;
      // *******************************************************************************************
      for (int i = 0; i < points * 2; i++) {
        //################
        double angle = i * angleIncrement + rotationAngle;
        // Bit test on the index: even steps use the outer radius, odd steps the inner one.
        double radius = (i & 1) == 0 ? outerRadius : innerRadius;
        float x = (float) (centerX + Math.cos(angle) * radius);
        float y = (float) (centerY + Math.sin(angle) * radius);
        //################
        if (i == 0) {
          // The first vertex starts the contour; every later vertex extends it, and close() at the
          // end joins the last inner vertex back to it.
          polygon.moveTo(x, y);
        }else {
          polygon.lineTo(x, y);
        }//if (i == 0)
        //################
      }//for (int i = 0; i < points * 2; i++)
      polygon.close();
    } catch (Exception e) {
      // *******************************************************************************************
      ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:createStar",Log.getStackTraceString(e));
      // On any failure the method returns null, and each caller in onDraw checks for null before
      // drawing.
      polygon = null;
      // *******************************************************************************************
    }//try
    // *******************************************************************************************
    return polygon;
    // *******************************************************************************************
  }//public static Path createPolygon(double centerX, double centerY, double innerRadius, double outerRadius, int points, double rotationAngle)
  //#############

  //#############
  public MyTvCalendar(final Context context, final int f_Calendar, final float scale, final int textSize) {
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    super(context);
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    baseContext = context;
    // These two values are kept because onDraw reuses them for stroke width, circle size and the
    // circle's fallback choice.
    this.textSize = textSize;
    this.scale = scale;
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    try {
      //------------------------------------------------------------------------------------------------------------------------------------------------------
      setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
      setGravity(Gravity.CENTER);
      //------------------------------------------------------------------------------------------------------------------------------------------------------
      setTextColor(getResources().getColor(R.color.Blanco_SemiTrans2, context.getTheme()));
      // setTextSize(float) takes scaled pixels, so textSize 0 gives 18sp; style 7 lowers this to
      // textSize+16.
      setTextSize(textSize+18);
      //------------------------------------------------------------------------------------------------------------------------------------------------------
      if(f_Calendar==1) {
        if (scale < 2.0f) {
          // Width in pixels is textSize*4, plus a base that grows by 15 per half-unit scale band,
          // plus textSize/4 from integer division. For example, textSize 4 at scale 2.2 gives 16 +
          // 75 + 1 = 92.
          setWidth(textSize * 4 + 60 + (textSize * 5 / 20));
        } else if (scale >= 2.0f && scale < 2.5f) {
          setWidth(textSize * 4 + 75 + (textSize * 5 / 20));
        } else if (scale >= 2.5f && scale < 3.0f) {
          // This band alone adds textSize/2 instead of textSize/4; textSize 4 at scale 2.7 gives
          // 16 + 90 + 2 = 108.
          setWidth(textSize * 4 + 90 + (textSize * 5 / 10));
        } else if (scale >= 3.0f && scale < 3.5f) {
          setWidth(textSize * 4 + 105 + (textSize * 5 / 20));
        } else if (scale >= 3.5f && scale < 4.0f) {
          setWidth(textSize * 4 + 120 + (textSize * 5 / 20));
        } else if (scale >= 4.0f) {
          setWidth(textSize * 4 + 135 + (textSize * 5 / 20));
        }//if (scale < 2)
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        setPadding(20 + textSize, 5 + textSize, 20 + textSize, 5 + textSize);
        //------------------------------------------------------------------------------------------------------------------------------------------------------
      }else if(f_Calendar==2){
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        if(scale<2.0f){
          setWidth(textSize*4+60 + (textSize * 5 / 20));
        }else if(scale>=2.0f && scale<2.5f){
          setWidth(textSize*4+75 + (textSize * 5 / 20));
        }else if(scale>=2.5f && scale<3.0f){
          setWidth(textSize*4+90 + (textSize * 5 / 10));
        }else if(scale>=3.0f && scale<3.5f){
          setWidth(textSize*4+105 + (textSize * 5 / 20));
        }else if(scale>=3.5f && scale<4.0f){
          setWidth(textSize*4+120 + (textSize * 5 / 20));
        }else if(scale>=4.0f){
          setWidth(textSize*4+135 + (textSize * 5 / 20));
        }//if(scale<4)
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        setPadding(20 + textSize, 5 + textSize, 20 + textSize, 5 + textSize);
        // Style 2 is style 1's geometry with a white background and black text.
        setBackgroundColor(getResources().getColor(R.color.Blanco, context.getTheme()));
        setTextColor(getResources().getColor(R.color.Negro, context.getTheme()));
        //------------------------------------------------------------------------------------------------------------------------------------------------------
      }else if(f_Calendar==3){
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        if(scale<2.0f){
          setWidth(textSize*4+60 + (textSize * 5 / 20));
        }else if(scale>=2.0f && scale<2.5f){
          setWidth(textSize*4+75 + (textSize * 5 / 20));
        }else if(scale>=2.5f && scale<3.0f){
          setWidth(textSize*4+90 + (textSize * 5 / 10));
        }else if(scale>=3.0f && scale<3.5f){
          setWidth(textSize*4+105 + (textSize * 5 / 20));
        }else if(scale>=3.5f && scale<4.0f){
          setWidth(textSize*4+120 + (textSize * 5 / 20));
        }else if(scale>=4.0f){
          setWidth(textSize*4+135 + (textSize * 5 / 20));
        }//if(scale<4)
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        setPadding(20 + textSize, 5 + textSize, 20 + textSize, 5 + textSize);
        // Style 3 is the same geometry with a semi-transparent white background and white text.
        setBackgroundColor(getResources().getColor(R.color.Blanco_SemiTrans1, context.getTheme()));
        setTextColor(getResources().getColor(R.color.Blanco, context.getTheme()));
        //------------------------------------------------------------------------------------------------------------------------------------------------------
      }else if(f_Calendar==4){
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        if(scale<2.0f){
          // Styles 4 to 7 start each band 10 pixels wider than styles 1 to 3; textSize 0 below
          // scale 2 gives 70.
          setWidth(textSize*4+70 + (textSize * 5 / 20));
        }else if(scale>=2.0f && scale<2.5f){
          setWidth(textSize*4+85 + (textSize * 5 / 20));
        }else if(scale>=2.5f && scale<3.0f){
          setWidth(textSize*4+100 + (textSize * 5 / 10));
        }else if(scale>=3.0f && scale<3.5f){
          setWidth(textSize*4+115 + (textSize * 5 / 20));
        }else if(scale>=3.5f && scale<4.0f){
          setWidth(textSize*4+130 + (textSize * 5 / 20));
        }else if(scale>=4.0f){
          setWidth(textSize*4+145 + (textSize * 5 / 20));
        }//if(scale<4)
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        setPadding(15 + textSize, 5 + textSize, 15 + textSize, 5 + textSize);
        //------------------------------------------------------------------------------------------------------------------------------------------------------
      }else if(f_Calendar==5){
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        if(scale<2.0f){
          setWidth(textSize*4+70 + (textSize * 5 / 20));
        }else if(scale>=2.0f && scale<2.5f){
          setWidth(textSize*4+85 + (textSize * 5 / 20));
        }else if(scale>=2.5f && scale<3.0f){
          setWidth(textSize*4+100 + (textSize * 5 / 10));
        }else if(scale>=3.0f && scale<3.5f){
          setWidth(textSize*4+115 + (textSize * 5 / 20));
        }else if(scale>=3.5f && scale<4.0f){
          setWidth(textSize*4+130 + (textSize * 5 / 20));
        }else if(scale>=4.0f){
          setWidth(textSize*4+145 + (textSize * 5 / 20));
        }//if(scale<4)
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        setPadding(15 + textSize, 5 + textSize, 15 + textSize, 5 + textSize);
        // Style 5 adds the white background and black text to style 4's geometry.
        setBackgroundColor(getResources().getColor(R.color.Blanco, context.getTheme()));
        setTextColor(getResources().getColor(R.color.Negro, context.getTheme()));
        //------------------------------------------------------------------------------------------------------------------------------------------------------
      }else if(f_Calendar==6){
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        if(scale<2.0f){
          setWidth(textSize*4+70 + (textSize * 5 / 20));
        }else if(scale>=2.0f && scale<2.5f){
          setWidth(textSize*4+85 + (textSize * 5 / 20));
        }else if(scale>=2.5f && scale<3.0f){
          setWidth(textSize*4+100 + (textSize * 5 / 10));
        }else if(scale>=3.0f && scale<3.5f){
          setWidth(textSize*4+115 + (textSize * 5 / 20));
        }else if(scale>=3.5f && scale<4.0f){
          setWidth(textSize*4+130 + (textSize * 5 / 20));
        }else if(scale>=4.0f){
          setWidth(textSize*4+145 + (textSize * 5 / 20));
        }//if(scale<4)
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        setPadding(15 + textSize, 5 + textSize, 15 + textSize, 5 + textSize);
        // Style 6 adds the semi-transparent white background and white text.
        setBackgroundColor(getResources().getColor(R.color.Blanco_SemiTrans1, context.getTheme()));
        setTextColor(getResources().getColor(R.color.Blanco, context.getTheme()));
        //------------------------------------------------------------------------------------------------------------------------------------------------------
      }else if(f_Calendar==7){
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        setTextSize(textSize+16);
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        if(scale<2.0f){
          setWidth(textSize*4+70 + (textSize * 5 / 20));
        }else if(scale>=2.0f && scale<2.5f){
          setWidth(textSize*4+85 + (textSize * 5 / 20));
        }else if(scale>=2.5f && scale<3.0f){
          setWidth(textSize*4+100 + (textSize * 5 / 10));
        }else if(scale>=3.0f && scale<3.5f){
          setWidth(textSize*4+115 + (textSize * 5 / 20));
        }else if(scale>=3.5f && scale<4.0f){
          setWidth(textSize*4+130 + (textSize * 5 / 20));
        }else if(scale>=4.0f){
          setWidth(textSize*4+145 + (textSize * 5 / 20));
        }//if(scale<4)
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        try {
          // Style 7's side padding depends only on scale, from 9 to 16 pixels in half-unit steps,
          // while the vertical padding still grows with textSize; a scale below 0.5 falls to the
          // final else and gets 11.
          if(scale>=0.5f && scale<1.0f) {
            setPadding(9, 5 + textSize, 9, 5 + textSize);
          }else if(scale>=1.0f && scale<1.5f) {
            setPadding(10, 5 + textSize, 10, 5 + textSize);
          }else if(scale>=1.5f && scale<2.0f) {
            setPadding(11, 5 + textSize, 11, 5 + textSize);
          }else if(scale>=2.0f && scale<2.5f) {
            setPadding(12, 5 + textSize, 12, 5 + textSize);
          }else if(scale>=2.5f && scale<3.0f) {
            setPadding(13, 5 + textSize, 13, 5 + textSize);
          }else if(scale>=3.0f && scale<3.5f) {
            setPadding(14, 5 + textSize, 14, 5 + textSize);
          }else if(scale>=3.5f && scale<4.0f) {
            setPadding(15, 5 + textSize, 15, 5 + textSize);
          }else if(scale>=4.0f) {
            setPadding(16, 5 + textSize, 16, 5 + textSize);
          }else {
            setPadding(11, 5 + textSize, 11, 5 + textSize);
          }//if(scale>=0.5f && scale<1.0f)
        }catch(Exception ignore){
          // If the padding call throws, a middle value of 11 is retried.
          setPadding(11, 5 + textSize, 11, 5 + textSize);
        }//fin del try
        //----------------------------------------------------
        setBackgroundColor(getResources().getColor(R.color.Negro_SemiTrans1, baseContext.getTheme()));
        setTextColor(getResources().getColor(R.color.Blanco, baseContext.getTheme()));
        //------------------------------------------------------------------------------------------------------------------------------------------------------
      }//if(f_Calendar==1)
      //------------------------------------------------------------------------------------------------------------------------------------------------------
    }catch(Exception e){
      // Any exception leaves the view with whatever settings were applied before it and only logs
      // the trace.
      ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:MyTvCalendar",Log.getStackTraceString(e));
    }//fin del try
    //------------------------------------------------------------------------------------------------------------------------------------------------------
  }//public MyTvCalendar(final Context context, final int f_Calendar, final float scale, final int textSize)
  //#############

  //#############
  public final void applyConfig(final char col_Note, final char fig_Note, final boolean rell) {
    //--------------------------------------------------------------------
    try {
      //--------------------------------------------------------------------
      activeCalendar = true;
      //--------------------------------------------------------------------
      if (col_Note == 'A' || col_Note == 'B' || col_Note == 'C' || col_Note == 'D' || col_Note == 'E' || col_Note == 'F' || col_Note == 'G' || col_Note == 'H' || col_Note == 'I' || col_Note == 'J' || col_Note == 'K' || col_Note == 'L') {
        //####################
        colorNote = col_Note;
        //####################
      }
      //--------------------------------------------------------------------
      if (fig_Note == 'A' || fig_Note == 'B' || fig_Note == 'C' || fig_Note == 'D' || fig_Note == 'E' || fig_Note == 'F' || fig_Note == 'G' || fig_Note == 'H' || fig_Note == 'I' || fig_Note == 'J' || fig_Note == 'X' || fig_Note == 'Y' || fig_Note == 'Z') {
        //####################
        this.shapeNote = fig_Note;
        //####################
      }//if(fig_Note=='A' || ... || fig_Note=='Z')
      //--------------------------------------------------------------------
      relleno = rell;
      //--------------------------------------------------------------------
    }catch(Exception e){
      // Sets activeCalendar to true even when both letters are rejected. Colour letters outside A
      // to L and shape letters outside A to J, X, Y and Z keep the previous value rather than
      // failing. Nothing here requests a redraw, so the new look appears on the next onDraw.
      ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:CambCheckOp",Log.getStackTraceString(e));
    }//try
  }//public final void applyConfig(final char col_Note, final char fig_Note, final boolean rell)
  //#############

  //#############
  @Override
  public final void onDraw(Canvas canvas) {
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    super.onDraw(canvas);
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    try {
      //------------------------------------------------------------------------------------------------------------------------------------------------------
      Paint paint = new Paint();
      //------------------------------------------------------------------------------------------------------------------------------------------------------
      if(relleno) {
        //---------------------------------------------------
        paint.setStyle(Paint.Style.STROKE);  // Solo borde de forma
        // Stroke width is 5 plus a quarter of textSize, kept as a float; textSize 8 gives 7. In
        // fill mode this is not set, so the paint keeps its default stroke width.
        paint.setStrokeWidth(5 + textSize*5 / 20f);  // Grosor del borde
        //---------------------------------------------------
      }else {
        //--------------
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        //--------------
      }//if(relleno)
      //------------------------------------------------------------------------------------------------------------------------------------------------------
      if(activeCalendar) {
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        paint.setAntiAlias(true);  // Flag para que el dibujo sea mas suave
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        switch (colorNote) {
          //------------------------------------------------
          case 'A':
            // Each accepted colour letter maps to a semi-transparent colour resource, so the text
            // drawn earlier by super.onDraw stays visible beneath the marker.
            paint.setColor(getResources().getColor(R.color.Blanco_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'B':
            paint.setColor(getResources().getColor(R.color.AmarilloIntenso_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'C':
            paint.setColor(getResources().getColor(R.color.Verde_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'D':
            paint.setColor(getResources().getColor(R.color.VerdeRubi_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'E':
            paint.setColor(getResources().getColor(R.color.Naranja_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'F':
            paint.setColor(getResources().getColor(R.color.Rosa_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'G':
            paint.setColor(getResources().getColor(R.color.AguaMarina_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'H':
            paint.setColor(getResources().getColor(R.color.RojoIntenso_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'I':
            paint.setColor(getResources().getColor(R.color.AzulOscuro_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'J':
            paint.setColor(getResources().getColor(R.color.GranateIntenso_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'K':
            paint.setColor(getResources().getColor(R.color.Marron_SemiTrans5, baseContext.getTheme())); // Cambia el color según lo desees
            break;
          case 'L':
            paint.setColor(getResources().getColor(R.color.Negro_SemiTrans5, baseContext.getTheme())); // Cambia el color según lo desees
            break;
          default:
            // Reached for any letter outside A to L, which includes the field's initial 'Z'.
            paint.setColor(getResources().getColor(R.color.AzulOscuro_SemiTrans5,baseContext.getTheme())); // Cambia el color según lo desees
            break;
          //------------------------------------------------
        }//switch(colorNote)
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        if (shapeNote=='A') {
          //---------------------------------
          try {
            //---------------------------------
            if(canvas!=null) {
              //************************************
              if (scale >= 1f && getWidth()>0 && getHeight()>0) {
                  // Circle for shape 'A', centred slightly above the middle with radius (13 +
                  // textSize*0.7) * scale; textSize 10 at scale 2 gives (13 + 7) * 2 = 40 pixels.
                  canvas.drawCircle(getWidth() / 2f, (float) (getHeight() / 2.1), (float) ((13+(textSize*14/20f)) * scale), paint);
              } else {
                //---------------------------------------
                int centerX = 70;
                // Used when scale is below 1 or the view is not yet sized: a fixed small circle at
                // (70, 70) with radius 15.6.
                int centerY = 70;
                //---------------------------------------
                canvas.drawCircle(centerX, centerY, 15.6f, paint);
                //---------------------------------------
              }//if (scale >= 1 && getWidth()>0 && getHeight()>0)
              //************************************
            }//if(canvas!=null)
            //---------------------------------
          }catch (Exception ex) {
            ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawCircle", Log.getStackTraceString(ex));
          }//try
          //---------------------------------
        } else if (shapeNote=='B') {
          //-----------------------------------------------------------------------------------------------
          int longAncho;
          int longAlto;
          //-----------------------------------------------------------------------------------------------
          try {
            //-----------------------------------------------------------------------------------------------
            longAncho = getWidth() - (15);
            longAlto = getHeight() - (25);
            //-----------------------------------------------------------------------------------------------
            if(canvas!=null) {
              //************************************
              if (getWidth()>0 && getHeight()>0) {
                //---------------------------------------
                int posAncho = 15;
                // Top-left corner of the inset rectangle; the unsized branch uses a fixed 15 to
                // 130 square instead.
                int posAlto = 15;
                //---------------------------------------
                canvas.drawRect(posAncho, posAlto, longAncho, longAlto, paint);
                //---------------------------------------
              } else {
                  //---------------------------------------
                  canvas.drawRect(15, 15, 130, 130, paint);
                  //---------------------------------------
              }//if (getWidth()>0 && getHeight()>0)
              //************************************
            }//if(canvas!=null)
          } catch (Exception ex) {
            // Only this shape's failure is logged here; the border and icon steps below still run.
            ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawRest", Log.getStackTraceString(ex));
          }//try
          //---------------------------------
        }else if(shapeNote=='C'){
          //********************************************************************************
          // Dibuja el rombo
          drawRhombus(canvas,paint);
          //********************************************************************************
        }else if(shapeNote=='D'){
          //--------------------------------------------------------
          try {
            // Unlike the circle, rectangle and the triangle helpers, the star shapes have no
            // unsized fallback; with width 0 both radii are 0 and the path collapses to a point.
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2.2f;
            // This gives 5 outer and 5 inner vertices, the first outer one pointing right; for width
            // 120 the radii are 37.5 and 50.
            float innerRadius = centerX / 1.6f;
            float outerRadius = centerX / 1.2f;
            Path pentagono = createPolygon(centerX, centerY, innerRadius, outerRadius, 5, 0); // Ajusta los valores según sea necesario
            if(canvas!=null && pentagono != null)
              canvas.drawPath(pentagono, paint);
          }catch (Exception e) {
            ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawStartPentagonal",Log.getStackTraceString(e));
          }//fin del try
          //--------------------------------------------------------
        }else if(shapeNote=='E'){
          //--------------------------------------------------------
          try {
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2.2f;
            float innerRadius = centerX / 1.4f;
            float outerRadius = centerX / 1.2f;
            // Six points give 12 vertices; for width 120 the radii are 42.86 and 50, so the star's
            // notches are shallow.
            Path hexagono = createPolygon(centerX, centerY, innerRadius, outerRadius, 6, 0); // Ajusta los valores según sea necesario
            if(canvas!=null && hexagono != null)
              canvas.drawPath(hexagono, paint);
          }catch (Exception e) {
            ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawHexagono",Log.getStackTraceString(e));
          }//fin del try
          //---------------------------------------------------------------
        }else if(shapeNote=='F'){
          //--------------------------------------------------------
          try {
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2.2f;
            float innerRadius = centerX / 1.6f;
            float outerRadius = centerX / 1.2f;
            // Same point count as 'E' but with a smaller inner radius (37.5 at width 120), giving
            // deeper notches.
            Path hexaTri = createPolygon(centerX, centerY, innerRadius, outerRadius, 6, 0);
            if(canvas!=null && hexaTri != null)
              canvas.drawPath(hexaTri, paint);
          }catch (Exception e) {
            ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawStartHexagonal",Log.getStackTraceString(e));
          }//fin del try
          //---------------------------------------------------------------------------
        }else if(shapeNote=='G'){
          //--------------------------------------------------------
          try {
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2.2f;
            float innerRadius = centerX / 1.3f;
            float outerRadius = centerX / 1.2f;
            // Four points give 8 vertices; radii 46.15 and 50 at width 120 are close enough that
            // the shape looks nearly like an octagon.
            Path octogono = createPolygon(centerX, centerY, innerRadius, outerRadius, 4, 0); // Ajusta los valores según sea necesario
            if(canvas!=null && octogono != null)
              canvas.drawPath(octogono, paint);
          }catch (Exception e) {
            ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawOctogono",Log.getStackTraceString(e));
          }//fin del try
          //---------------------------------------------------------------
        }else if(shapeNote=='H'){
          //--------------------------------------------------------
          try {
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2.2f;
            float innerRadius = centerX / 1.5f;
            float outerRadius = centerX / 1.2f;
            // rotationAngle is in radians, so 55 turns the star by about 271 degrees once full
            // turns are removed.
            Path stpenta = createPolygon(centerX, centerY, innerRadius, outerRadius, 5, 55); // Ajusta los valores según sea necesario
            if(canvas!=null && stpenta != null)
              canvas.drawPath(stpenta, paint);
          }catch (Exception e) {
            ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawStartPentagonal",Log.getStackTraceString(e));
          }//fin del try
          //---------------------------------------------------------------
        }else if(shapeNote=='X'){
          //---------------------------------------------------------------
          try {
            //---------------------------------------------------------------
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            double demi = centerX / 3;
            // Five-point star centred exactly at mid-height, with inner radius width/6 and outer
            // radius 2.63 times that; width 120 gives 20 and 52.6. Starting at -18 degrees puts
            // outer vertices at -18, 54, 126, 198 and 270 degrees, and 270 points straight up on a
            // canvas whose y axis grows downward.
            Path star = createPolygon(centerX, centerY, demi, demi * 2.63, 5, Math.toRadians(-18)); // Ajusta los valores según sea necesario
            //---------------------------------------------------------------
            if(canvas!=null && star != null)
              canvas.drawPath(star, paint);
            //---------------------------------------------------------------
          }catch (Exception e) {
            ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawStart",Log.getStackTraceString(e));
          }//fin del try
          //---------------------------------------------------------------
        }else if(shapeNote=='Y'){
          //--------------------------------------------------------------
          drawTriangle(canvas,paint);
          //---------------------------------------------------------------
        }else if(shapeNote=='Z'){
          //--------------------------------------------------------------
          drawInvertedTriangle(canvas,paint);
          //---------------------------------------------------------------
        }else if(shapeNote=='I'){
          //--------------------------------------------------------
          try {
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2.2f;
            float innerRadius = centerX / 1.6f;
            float outerRadius = centerX / 1.2f;
            // Ten points give 20 alternating vertices, so this star has many short spikes.
            Path star10thing = createPolygon(centerX, centerY, innerRadius, outerRadius, 10, 0); // Ajusta los valores según sea necesario
            if(canvas!=null && star10thing != null)
              canvas.drawPath(star10thing, paint);
          }catch (Exception e) {
            ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawStart10",Log.getStackTraceString(e));
          }//fin del try
          //---------------------------------------------------------------------------
        }else if(shapeNote=='J'){
          //--------------------------------------------------------
          try {
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2.2f;
            float innerRadius = centerX / 1.6f;
            float outerRadius = centerX / 1.2f;
            // Three points give 6 vertices, a three-pointed star with radii 37.5 and 50 at width
            // 120.
            Path cometDrawing = createPolygon(centerX, centerY, innerRadius, outerRadius, 3, 0); // Ajusta los valores según sea necesario
            if(canvas!=null && cometDrawing != null)
              canvas.drawPath(cometDrawing, paint);
          }catch (Exception e) {
            ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:drawCometa",Log.getStackTraceString(e));
          }//fin del try
          //---------------------------------------------------------------
        }//if(shapeNote=='A')
      }//if(activeCalendar)
      //------------------------------------------------------------------------------------------------------------------------------------------------------
      if(bordeCal) {
        //-----------------------------------------------------------------------------------------------------------------------------
        paint.setAntiAlias(true);  // Flag para que el dibujo sea mas suave
        //-----------------------------------------------------------------------------------------------------------------------------
        paint.setColor(getResources().getColor(R.color.Negro, baseContext.getTheme())); // Cambia el color según lo desees
        //-----------------------------------------------------------------------------------------------------------------------------
        try {
          // Both branches draw the same full-bounds rectangle. A stroked edge is centred on the
          // view boundary, so only the inner half of the stroke is visible; with relleno false the
          // rectangle is filled black.
          if (scale >= 1 && getWidth()>0 && getHeight()>0) {
            //************************************
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            //************************************
          }else {
              //****************
              canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
              //****************
          }//if (scale >= 1 && getWidth()>0 && getHeight()>0)
        }catch(Exception ignore){
          // If the first attempt throws, the same rectangle is tried once more outside any
          // handler, so a second failure reaches the outer catch.
          canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }//fin del try
        //-----------------------------------------------------------------------------------------------------------------------------
      }//if(bordeCal)
      //------------------------------------------------------------------------------------------------------------------------------------------------------
      if(icoAlarm) {
        //***********************************************************
        try {
          // The icon is decoded and scaled again on every draw, and the scaled copy is always 50
          // by 50 pixels whatever the cell size.
          Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_alarm);
          Bitmap bmp = Bitmap.createScaledBitmap(b, 50, 50, false);
          // A null paint draws the bitmap with default settings at the top-left corner, over the
          // marker and border.
          canvas.drawBitmap(bmp, 0, 0, null);
        }catch(Exception ignore){
          // Si falla, la celda se queda sin icono
        }//fin del try
        //***********************************************************
      }//if(icoAlarm)
      //------------------------------------------------------------------------------------------------------------------------------------------------------
    }catch(Exception e){
      // Exceptions not caught by an inner handler end the drawing here, so only the layers already
      // drawn remain.
      ErrorLogger.logError("Error_MyLib_Calendar.MyTvCalendar:onDraw",Log.getStackTraceString(e));
    }//fin del try
    //------------------------------------------------------------------------------------------------------------------------------------------------------
  }//public final void onDraw(Canvas canvas)
  //#############

}//public final class MyTvCalendar extends AppCompatTextView
//##################################################################################################
//## Fin modulo  : Calendar, MyTvCalendar
//##################################################################################################
