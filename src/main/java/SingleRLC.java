/*
 * Common base for the leaf elements of the circuit tree. It splices a new element in series or in
 * parallel next to this one, building a new group when the parent has the other kind of
 * connection, counts as one cell for the layout, stores the cell that arrange() gives it, and
 * draws the highlight and a meter symbol. Tree links are the parent field plus a sibling list
 * chained through next from the parent's first; the static root and current are updated as
 * insertions happen.
 */
import java.awt.Color;
import java.awt.Graphics;

/////////////////////////////////////////////////////////////////////////////
public abstract class SingleRLC extends CombRLC {
  //---------------------------------------------------------------------------
  void insertSer(CombRLC element) {  // R in Reihe einfügen -----------------
    // This element is the root: a new series group becomes root, with this first and element
    // second, and element is selected.
    if (parent==null) {
      root = new CombSer();
      ((CombSer)root).first = this;
      parent=element.parent=root;
      current=element;
      next=element;
    }
    else {
      CombSerPar father=(CombSerPar)parent;
      // Same kind of group: element is spliced into the sibling list right after this.
      if (father instanceof CombSer) {
        element.parent = father;
        element.next = next;
        current=element;
        next=element;
      }
      else if (father instanceof CombPar) {
        // neue Serienschaltung einfügen
        CombSer newSer=new CombSer();
        // Parallel parent: this is wrapped in a new series group that takes its place among the
        // siblings, and this and element become the group's two members.
        newSer.parent = father;
        
        CombRLC prev=getPrevious();
        // prev == this means this is first in its group, so the parent's first is redirected;
        // otherwise the predecessor's next is.
        if (prev==this) {
          father.first = newSer;
          newSer.next = prev.next;
          this.next=element;
          element.parent=newSer;
        }
        else {
          newSer.next=this.next;
          prev.next=newSer;
        }
        newSer.first=this;
        element.parent=newSer;
        parent = newSer;
        current=element;
        next=element;
      }
    }
  }

  //---------------------------------------------------------------------------
  void insertPar(CombRLC element) {  // R parallel einfügen ----------------
    if (parent==null) {
      root = new CombPar();
      ((CombPar)root).first = this;
      parent = element.parent = root;
      current=element;
      next=element;
    }
    else {
      CombSerPar father=(CombSerPar)parent;
      if (father instanceof CombSer) {
        // neue Parallelschaltung einfügen
        CombPar newPar=new CombPar();
        // Mirror of insertSer: a series parent gets a new parallel group in this element's place.
        newPar.parent=father;
        CombRLC prev=getPrevious();
        if (prev==this) {
          father.first=newPar;
          newPar.next=prev.next;
          next=element;
          element.parent=newPar;
        }
        else {
          newPar.next=next;
          prev.next=newPar;
        }
        newPar.first=this;
        element.parent=newPar;
        parent=newPar;
        current=element;
        next=element;
      }
      else if (father instanceof CombPar) {
        element.parent = father;
        element.next = next;
        current=element;
        next=element;
      }
    }
  }

  //---------------------------------------------------------------------------
  int getNHorFict(int dist) {
    // A leaf counts as 1, plus dist when it is the root; KombiRLC calls this with dist 1 to limit
    // insertions.
    return (this==root) ? 1+dist : 1;
  }

  //---------------------------------------------------------------------------
  int getNHor() {
    return 1;
  }

  //---------------------------------------------------------------------------
  int getNVertFict(int dist) {
    return (this==root) ? 1+dist : 1;
  }

  //---------------------------------------------------------------------------
  int getNVert() {
    return 1;
  }

  //---------------------------------------------------------------------------
  void arrange(int posX, int posY, int width, int height) {
    // Lage festsetzen 
    x = posX;
    y = posY;
    w = width;
    h = height;
  }

  //---------------------------------------------------------------------------
  void emphasize(Graphics g) {  // Bauteil hervorheben,wenn es aktuell ist --
    // Only the current element is highlighted, filled 10 px inside each edge of its cell.
    if (this!=current) return;
    g.setColor(RES);
    g.fillRect (x+10, y+10, w-20, h-20);
  }

  //---------------------------------------------------------------------------
  void paintMeter(Graphics g, Color col, String s) {  // Messgerät zeichnen --
    // Kreis mit Buchstabe in der Farbe col, dann die Zuleitungen schwarz.
    emphasize(g);
    int xm = x+w/2;
    int ym = y+h/2;
    g.setColor(col);
    g.drawOval(xm-h2, ym-h2, 2*h2, 2*h2);
    // Letter centred in a circle of diameter 2*h2; half the ascent lowers the baseline to the
    // circle's middle.
    g.drawString(s, xm-fmH.stringWidth(s)/2, ym+fmH.getAscent()/2-1);
    g.setColor(Color.black);
    g.drawLine(x, ym, xm-h2, ym);
    g.drawLine(xm+h2, ym, x+w, ym);
  }
} // In dieser Klasse liegen alle Methoden, die nur für SingleRLC gebraucht werden
