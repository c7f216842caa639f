package unnamed;

import java.util.Vector;

// Represents search criteria for two-player games.
public abstract class GameSearch
{
  // Search depth.
  public static byte defaultDepth;

  // Initialize static fields.
  static
  {
    // alphaBeta passes level, raised by one per ply, to isTerminal, which alone decides where the
    // search stops.
    defaultDepth = 6;
  }

  // States if current move belongs to maximizing or minimizing player.
  public abstract boolean isMaximizing(byte player);

  // Evaluates board status towards winning.
  public abstract int evaluate(Group node);

  // Checks if game is complete.
  public abstract boolean isTerminal(Group node, int level);

  // Get next search moves.
  public abstract Vector getMoves(Group node);

  // Generates next board from given move.
  public abstract Group applyMove(Group node, Move move);

  // Search best move to make.
  public Vector bestMove(byte level, Group rootNode)
  {
    // Get best move through alpha beta search.
    Vector searchNode = alphaBeta(level, rootNode, -1000000, 1000000);

    // Two-element result: the Integer score at index 0, and the best Move at index 1 or null.
    return searchNode;
  }

  // Search alpha beta best move.
  public final Vector alphaBeta(byte level, Group node, int alpha, int beta)
  {
    // Check if it's a leaf.
    if (isTerminal(node, level))
    {
      // Create new search node to return.
      Vector terminal = new Vector(2);
      int score = evaluate(node);
      terminal.addElement(new Integer(score));
      // Leaves carry a score but no move.
      terminal.addElement(null);

      return terminal;
    }
    // Check if it's a player choice.
    if (isMaximizing(node.kind))
    {
      // 0th index denoting maximum, 1st index denoting best move.
      Vector snode = new Vector(2);
      // The maximizer starts at alpha and records a move only when it scores strictly above alpha.
      // If none does, slot 1 stays null and alpha is returned.
      snode.addElement(new Integer(alpha));
      snode.addElement(null);

      Vector abmoves = getMoves(node);
      int score = 0;

      for (int i = 0, j = abmoves.size(); i < j; i++)
      {
        // Each child gets the current window, which narrows as alpha rises.
        score = ((Integer)alphaBeta((byte)(level+1), applyMove(node, (Move)abmoves.elementAt(i)), alpha, beta).elementAt(0)).intValue();
        if (alpha < score) { alpha = score; snode.setElementAt(new Integer(alpha), 0); snode.setElementAt(abmoves.elementAt(i), 1); }
        // Once alpha reaches beta the minimizer above would never choose this node, so the
        // remaining moves are skipped.
        if (beta <= alpha) break;
      }
      return snode;
    }
    else
    {
      // 0th index denoting minimum, 1st index denoting best move.
      Vector snode = new Vector(2);
      // Mirror of the max branch: starts at beta and records a move only when it scores strictly
      // below it.
      snode.addElement(new Integer(beta));
      snode.addElement(null);

      Vector abmoves = getMoves(node);
      Object tempNode;
      int score = 0;

      for (int i = 0, j = abmoves.size(); i < j; i++)
      {
        Vector child = alphaBeta((byte)(level+1), applyMove(node, (Move)abmoves.elementAt(i)), alpha, beta);
        tempNode = abmoves.elementAt(i);
        score = ((Integer)child.elementAt(0)).intValue();
        if (beta > score) { beta = score; snode.setElementAt(new Integer(beta), 0); snode.setElementAt(abmoves.elementAt(i), 1); }
        if (beta <= alpha) break;
      }
      return snode;
    }
  }
}
